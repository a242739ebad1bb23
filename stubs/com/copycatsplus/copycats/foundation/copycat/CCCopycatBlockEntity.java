// Stand-in for Copycats+' CCCopycatBlockEntity: one material and consumed item.
package com.copycatsplus.copycats.foundation.copycat;

import com.copycatsplus.copycats.foundation.copycat.multistate.MaterialItemStorage.*;
import com.simibubi.create.foundation.blockEntity.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.*;

public class CCCopycatBlockEntity extends SmartBlockEntity {
    private final MaterialItem materialItem = new MaterialItem();

    public CCCopycatBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    public void setMaterialInternal(BlockState material) { materialItem.setMaterial(material); }

    public void setConsumedItemInternal(ItemStack stack) { materialItem.setConsumedItem(stack); }

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { materialItem.save(tag, registries); }

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { materialItem.load(tag, registries); }
}
