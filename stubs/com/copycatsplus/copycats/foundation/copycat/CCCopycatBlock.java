// Stand-in for Copycats+' CCCopycatBlock: placed with a CCCopycatBlockEntity.
package com.copycatsplus.copycats.foundation.copycat;

import net.minecraft.world.level.block.*;

import java.util.*;

public class CCCopycatBlock extends Block {
    public CCCopycatBlock() { super(Map.of(), CCCopycatBlockEntity::new); }
}
