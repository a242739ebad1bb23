// Stand-in for Minecraft's BlockStateParser: reads id or id[property=value,...].
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.exceptions.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

import java.util.*;

public class BlockStateParser {
    public record BlockResult(BlockState blockState) {}

    public static BlockResult parseForBlock(HolderLookup<Block> blocks, String text, boolean allowNbt) throws CommandSyntaxException {
        if (!allowNbt && text.contains("{")) throw new CommandSyntaxException("Block NBT is not allowed here: " + text);
        int bracket = text.indexOf('[');
        // Block NBT in braces is never parsed here, even when allowed, so it fails as part of an
        // invalid id; Minecraft's parser reads it.
        ResourceLocation id = ResourceLocation.read(bracket < 0 ? text : text.substring(0, bracket));
        Block block = blocks.getOptional(id).orElseThrow(() -> new CommandSyntaxException("Unknown block type '" + id + "'"));
        BlockState state = block.defaultBlockState();
        if (bracket < 0) return new BlockResult(state);
        if (!text.endsWith("]")) throw new CommandSyntaxException("Expected ']' to close the properties of " + id);
        for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
            String[] nameValue = pair.split("=", 2);
            String name = nameValue[0].trim();
            String value = nameValue.length < 2 ? "" : nameValue[1].trim();
            List<String> allowed = block.getProperties().get(name);
            if (allowed == null) throw new CommandSyntaxException("Block " + id + " does not have property '" + name + "'");
            if (!allowed.contains(value)) throw new CommandSyntaxException("Block " + id + " does not accept '" + value + "' for " + name);
            state = state.setValue(name, value);
        }
        return new BlockResult(state);
    }
}
