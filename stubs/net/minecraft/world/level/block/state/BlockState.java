// Stand-in for Minecraft's BlockState: a block with a value for each of its properties.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.*;

import java.util.*;

public record BlockState(Block block, Map<String, String> values) {
    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    public String getValue(String property) { return values.get(property); }

    public BlockState setValue(String property, String value) {
        Map<String, String> changed = new TreeMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }
}
