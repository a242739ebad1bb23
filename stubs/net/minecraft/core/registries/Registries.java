// Stand-in for Minecraft's Registries: the keys of the registries.
package net.minecraft.core.registries;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.*;

public class Registries {
    public static final ResourceKey<Registry<Block>> BLOCK =
            new ResourceKey<>(new ResourceLocation("minecraft", "root"), new ResourceLocation("minecraft", "block"));
}
