// Stand-in for Create's SmartBlockEntity.
package com.simibubi.create.foundation.blockEntity;

import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

public abstract class SmartBlockEntity extends BlockEntity {
    protected SmartBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    /** Create also sends the data to the clients; none is connected here. */
    public void notifyUpdate() { setChanged(); }
}
