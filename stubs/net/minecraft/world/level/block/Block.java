// Stand-in for Minecraft's Block: properties with their allowed values (the first is the default).
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

import java.util.*;
import java.util.function.*;

public class Block {
    public static final int UPDATE_ALL = 3;

    private final Map<String, List<String>> properties;
    private final BiFunction<BlockPos, BlockState, BlockEntity> blockEntity;
    private final Item item = new Item(this);

    public Block(Map<String, List<String>> properties, BiFunction<BlockPos, BlockState, BlockEntity> blockEntity) {
        this.properties = properties;
        this.blockEntity = blockEntity;
    }

    public Map<String, List<String>> getProperties() { return properties; }

    public BlockState defaultBlockState() {
        Map<String, String> values = new TreeMap<>();
        properties.forEach((name, allowed) -> values.put(name, allowed.get(0)));
        return new BlockState(this, values);
    }

    public Item asItem() { return item; }

    /**
     * Any block here may make a block entity through this method, where in Minecraft only blocks
     * implementing EntityBlock have one.
     */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return blockEntity == null ? null : blockEntity.apply(pos, state);
    }

    public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
