// Stand-in for Minecraft's NbtUtils: block states as {Name:"ns:path", Properties:{...}}.
package net.minecraft.nbt;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

public class NbtUtils {
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        CompoundTag properties = new CompoundTag();
        state.values().forEach(properties::putString);
        if (!state.values().isEmpty()) tag.put("Properties", properties);
        return tag;
    }

    /** An unknown block reads as air. */
    public static BlockState readBlockState(HolderLookup<Block> blocks, CompoundTag tag) {
        BlockState state = blocks.getOptional(ResourceLocation.parse(tag.getString("Name"))).orElse(Blocks.AIR).defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties");
        // Every property name and value is set as given, where Minecraft skips those the block
        // lacks or cannot parse.
        for (String name : properties.getAllKeys()) state = state.setValue(name, properties.getString(name));
        return state;
    }
}
