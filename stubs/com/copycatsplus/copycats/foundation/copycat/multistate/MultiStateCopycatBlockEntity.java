// Stand-in for Copycats+' MultiStateCopycatBlockEntity: one compound per part under material_data.
package com.copycatsplus.copycats.foundation.copycat.multistate;

import com.simibubi.create.foundation.blockEntity.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.block.state.*;

public class MultiStateCopycatBlockEntity extends SmartBlockEntity {
    private final MaterialItemStorage storage;

    public MultiStateCopycatBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        storage = new MaterialItemStorage(((MultiStateCopycatBlock) state.getBlock()).storageProperties());
    }

    public MaterialItemStorage getMaterialItemStorage() { return storage; }

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { tag.put("material_data", storage.save(registries)); }

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { storage.load(tag.getCompound("material_data"), registries); }
}
