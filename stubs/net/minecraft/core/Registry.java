// Stand-in for Minecraft's Registry: ids and values, in the order they were registered.
package net.minecraft.core;

import net.minecraft.resources.*;

import java.util.*;

public class Registry<T> implements HolderLookup<T> {
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();

    public <V extends T> V register(ResourceLocation id, V value) {
        // A repeated id silently replaces the old value here, where Minecraft's registries reject
        // it.
        values.put(id, value);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return keySet().stream().filter(id -> values.get(id) == value).findFirst().orElse(null);
    }

    public boolean containsKey(ResourceLocation id) { return values.containsKey(id); }

    public T get(ResourceLocation id) { return values.get(id); }

    public Set<ResourceLocation> keySet() { return values.keySet(); }

    public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(values.get(id)); }
}
