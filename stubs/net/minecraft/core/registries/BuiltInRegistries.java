// Stand-in for Minecraft's BuiltInRegistries (the block registry only).
package net.minecraft.core.registries;

import net.minecraft.core.*;
import net.minecraft.world.level.block.*;

public class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();
}
