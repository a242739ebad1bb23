// Stand-in for Minecraft's Item: here always a block's own item.
package net.minecraft.world.item;

import net.minecraft.world.level.block.*;

public record Item(Block block) {
}
