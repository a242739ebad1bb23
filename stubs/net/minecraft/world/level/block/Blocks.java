// Stand-in for Minecraft's Blocks: the vanilla blocks used here, registered when this class loads.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

import java.util.*;

public class Blocks {
    public static final Block AIR = register("air", Map.of());
    public static final Block STONE = register("stone", Map.of());
    public static final Block OAK_PLANKS = register("oak_planks", Map.of());
    public static final Block STONE_SLAB = register("stone_slab",
            Map.of("type", List.of("bottom", "top", "double"), "waterlogged", List.of("false", "true")));

    private static Block register(String path, Map<String, List<String>> properties) {
        return BuiltInRegistries.BLOCK.register(new ResourceLocation("minecraft", path), new Block(properties, null));
    }
}
