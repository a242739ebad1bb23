// Stand-in for Create's CopycatBlock: placed with a CopycatBlockEntity.
package com.simibubi.create.content.decoration.copycat;

import net.minecraft.world.level.block.*;

import java.util.*;

public class CopycatBlock extends Block {
    public CopycatBlock() { super(Map.of(), CopycatBlockEntity::new); }
}
