// Stand-in for Create's AllBlocks: the copycat base and two copycats, registered when this class loads.
package com.simibubi.create;

import com.simibubi.create.content.decoration.copycat.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

import java.util.*;

public class AllBlocks {
    public record BlockEntry(Block block) {
        public BlockState getDefaultState() { return block.defaultBlockState(); }
    }

    public static final BlockEntry COPYCAT_BASE = register("copycat_base", new Block(Map.of(), null));
    public static final BlockEntry COPYCAT_PANEL = register("copycat_panel", new CopycatBlock());
    public static final BlockEntry COPYCAT_STEP = register("copycat_step", new CopycatBlock());

    private static BlockEntry register(String path, Block block) {
        // Create registers these through Registrate during mod loading, not at class load.
        return new BlockEntry(BuiltInRegistries.BLOCK.register(new ResourceLocation("create", path), block));
    }
}
