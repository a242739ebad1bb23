// Stand-in for Minecraft's BlockStateArgument.
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.context.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.level.block.*;

public class BlockStateArgument {
    public static ArgumentType<BlockInput> block(CommandBuildContext context) {
        HolderLookup<Block> blocks = context.lookupOrThrow(Registries.BLOCK);
        // Vanilla's BlockInput also keeps the parsed properties and NBT; only the state survives
        // here.
        return text -> new BlockInput(BlockStateParser.parseForBlock(blocks, text, true).blockState());
    }

    public static BlockInput getBlock(CommandContext<?> context, String name) { return context.getArgument(name, BlockInput.class); }
}
