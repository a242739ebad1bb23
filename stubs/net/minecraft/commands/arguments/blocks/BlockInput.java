// Stand-in for Minecraft's BlockInput: a parsed block state.
package net.minecraft.commands.arguments.blocks;

import net.minecraft.world.level.block.state.*;

public record BlockInput(BlockState state) {
    public BlockState getState() { return state; }
}
