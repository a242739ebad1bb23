// Stand-in for Copycats+' MaterialItemStorage: a material and consumed item for each named part.
package com.copycatsplus.copycats.foundation.copycat.multistate;

import com.simibubi.create.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.*;

import java.util.*;

public class MaterialItemStorage {
    private final Map<String, MaterialItem> parts = new LinkedHashMap<>();

    public MaterialItemStorage(List<String> names) { names.forEach(name -> parts.put(name, new MaterialItem())); }

    public MaterialItem getMaterialItem(String part) { return parts.get(part); }

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        parts.forEach((name, part) -> {
            tag.put(name, new CompoundTag());
            part.save(tag.getCompound(name), registries);
        });
        return tag;
    }

    public void load(CompoundTag tag, HolderLookup.Provider registries) { parts.forEach((name, part) -> part.load(tag.getCompound(name), registries)); }

    /** At first the copycat base with no item; saved as material and consumedItem. */
    public static class MaterialItem {
        private BlockState material = AllBlocks.COPYCAT_BASE.getDefaultState();
        private ItemStack consumedItem = ItemStack.EMPTY;

        public void setMaterial(BlockState material) { this.material = material; }

        public void setConsumedItem(ItemStack stack) { consumedItem = stack.copy(); }

        public void save(CompoundTag tag, HolderLookup.Provider registries) {
            tag.put("material", NbtUtils.writeBlockState(material));
            tag.put("consumedItem", consumedItem.saveOptional(registries));
        }

        public void load(CompoundTag tag, HolderLookup.Provider registries) {
            material = NbtUtils.readBlockState(registries.lookupOrThrow(Registries.BLOCK), tag.getCompound("material"));
            consumedItem = ItemStack.parseOptional(registries, tag.getCompound("consumedItem"));
        }
    }
}
