// Stand-in for Minecraft's HolderLookup: finds a registry's values by id.
package net.minecraft.core;

import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

import java.util.*;

public interface HolderLookup<T> {
    Optional<T> getOptional(ResourceLocation id);

    /** A server's registries; the block registry is the only one here. */
    interface Provider {
        @SuppressWarnings("unchecked")
        default <T> HolderLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            return (HolderLookup<T>) BuiltInRegistries.BLOCK;
        }
    }
}
