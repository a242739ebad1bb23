// Stand-in for Minecraft's Level: a dimension of the world.
package net.minecraft.world.level;

import net.minecraft.resources.*;

public class Level {
    public static final ResourceKey<Level> OVERWORLD =
            new ResourceKey<>(new ResourceLocation("minecraft", "dimension"), new ResourceLocation("minecraft", "overworld"));
}
