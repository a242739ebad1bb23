// Stand-in for Minecraft's BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.block.state.*;

public abstract class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;

    protected BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    protected abstract void saveAdditional(CompoundTag tag, HolderLookup.Provider registries);

    protected abstract void loadAdditional(CompoundTag tag, HolderLookup.Provider registries);

    /** What the subclass saves, plus the id (here its block's) and the position. */
    public CompoundTag saveWithFullMetadata(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        tag.putString("id", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        tag.putInt("x", pos.x());
        tag.putInt("y", pos.y());
        tag.putInt("z", pos.z());
        return tag;
    }

    public void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) { loadAdditional(tag, registries); }

    /** No chunk is saved to disk here. */
    public void setChanged() {}
}
