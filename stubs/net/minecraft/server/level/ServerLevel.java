// Stand-in for Minecraft's ServerLevel: the overworld, in memory and always loaded.
package net.minecraft.server.level;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

import java.util.*;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public ServerLevel(MinecraftServer server) { this.server = server; }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        states.put(pos, state);
        // Any block entity is replaced even when the block stays the same, and true is returned
        // even for an unchanged state, where Minecraft keeps the entity and returns false.
        blockEntities.remove(pos);
        BlockEntity blockEntity = state.getBlock().newBlockEntity(pos, state);
        if (blockEntity != null) blockEntities.put(pos, blockEntity);
        return true;
    }

    public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public boolean isLoaded(BlockPos pos) { return true; }

    public ResourceKey<Level> dimension() { return OVERWORLD; }

    public HolderLookup.Provider registryAccess() { return server.registryAccess(); }

    /** No client is connected. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
}
