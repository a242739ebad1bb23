// Stand-in for Minecraft's ItemStack: an item and a count, saved as {id:"ns:path", count:N}.
package net.minecraft.world.item;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.*;

public record ItemStack(Item item, int count) {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    public ItemStack(Item item) { this(item, 1); }

    public boolean isEmpty() { return count <= 0 || item.block() == Blocks.AIR; }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count); }

    public Tag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.BLOCK.getKey(item.block()).toString());
        tag.putInt("count", count);
        return tag;
    }

    public Tag saveOptional(HolderLookup.Provider registries) { return isEmpty() ? new CompoundTag() : save(registries); }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        if (!tag.contains("id", Tag.TAG_STRING)) return EMPTY;
        // Ids resolve against the block registry here, since each stub item is a block's own item,
        // where Minecraft reads the item registry.
        return registries.<Block>lookupOrThrow(Registries.BLOCK).getOptional(ResourceLocation.parse(tag.getString("id")))
                .map(block -> new ItemStack(block.asItem(), tag.getInt("count"))).orElse(EMPTY);
    }
}
