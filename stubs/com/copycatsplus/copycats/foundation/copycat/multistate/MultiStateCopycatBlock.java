// Stand-in for Copycats+' MultiStateCopycatBlock: a copycat of several parts, each with its own material.
package com.copycatsplus.copycats.foundation.copycat.multistate;

import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

import java.util.*;

public abstract class MultiStateCopycatBlock extends Block {
    protected MultiStateCopycatBlock(Map<String, List<String>> properties) { super(properties, MultiStateCopycatBlockEntity::new); }

    public abstract List<String> storageProperties();

    public abstract boolean partExists(BlockState state, String part);
}
