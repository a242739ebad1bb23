// Stand-in for another mod's copycat, of no copycat class: cat_edit knows it only by its name.
package othermod;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

import java.util.*;

public class OtherModBlocks {
    public static final Block COPYCAT_BEAM =
            BuiltInRegistries.BLOCK.register(new ResourceLocation("othermod", "copycat_beam"), new Block(Map.of(), BeamBlockEntity::new));

    static class BeamBlockEntity extends BlockEntity {
        private CompoundTag material = NbtUtils.writeBlockState(Blocks.AIR.defaultBlockState());
        private CompoundTag item = new CompoundTag();

        BeamBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

        protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
            tag.put("material", material.copy());
            tag.put("item", item.copy());
        }

        protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
            material = tag.getCompound("material").copy();
            item = tag.getCompound("item").copy();
        }
    }
}
