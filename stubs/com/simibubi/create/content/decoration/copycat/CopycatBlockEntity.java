// Stand-in for Create's CopycatBlockEntity: a material (at first the copycat base) and the item it consumed.
package com.simibubi.create.content.decoration.copycat;

import com.simibubi.create.*;
import com.simibubi.create.foundation.blockEntity.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.*;

public class CopycatBlockEntity extends SmartBlockEntity {
    private BlockState material = AllBlocks.COPYCAT_BASE.getDefaultState();
    private ItemStack consumedItem = ItemStack.EMPTY;

    public CopycatBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    public void setMaterial(BlockState material) { this.material = material; }

    /**
     * Keeps the whole stack and marks nothing changed; Create copies a single item and calls
     * setChanged.
     */
    public void setConsumedItem(ItemStack stack) { consumedItem = stack.copy(); }

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("Material", NbtUtils.writeBlockState(material));
        tag.put("Item", consumedItem.saveOptional(registries));
    }

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        material = NbtUtils.readBlockState(registries.lookupOrThrow(Registries.BLOCK), tag.getCompound("Material"));
        consumedItem = ItemStack.parseOptional(registries, tag.getCompound("Item"));
    }
}
