// Stand-in for the Copycats+ blocks, registered when this class loads.
package com.copycatsplus.copycats;

import com.copycatsplus.copycats.foundation.copycat.*;
import com.copycatsplus.copycats.foundation.copycat.multistate.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.state.*;

import java.util.*;

public class CCBlocks {
    public static final CCCopycatBlock COPYCAT_BLOCK =
            BuiltInRegistries.BLOCK.register(new ResourceLocation("copycats", "copycat_block"), new CCCopycatBlock());

    /** Its bottom and top parts exist as its type says. */
    public static final MultiStateCopycatBlock COPYCAT_SLAB = BuiltInRegistries.BLOCK.register(new ResourceLocation("copycats", "copycat_slab"),
            new MultiStateCopycatBlock(Map.of("type", List.of("bottom", "top", "double"))) {
                public List<String> storageProperties() { return List.of("bottom", "top"); }

                public boolean partExists(BlockState state, String part) {
                    return state.getValue("type").equals("double") || state.getValue("type").equals(part);
                }
            });
}
