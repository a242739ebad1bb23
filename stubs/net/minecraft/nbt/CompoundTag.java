// Stand-in for Minecraft's CompoundTag, printed in an SNBT-like form.
package net.minecraft.nbt;

import java.util.*;
import java.util.stream.*;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Set<String> getAllKeys() { return tags.keySet(); }

    public Tag get(String key) { return tags.get(key); }

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }

    public void putString(String key, String value) { put(key, new StringTag(value)); }

    public void putInt(String key, int value) { put(key, new IntTag(value)); }

    public String getString(String key) { return get(key) instanceof StringTag string ? string.value() : ""; }

    public int getInt(String key) { return get(key) instanceof IntTag number ? number.value() : 0; }

    public CompoundTag getCompound(String key) { return get(key) instanceof CompoundTag compound ? compound : new CompoundTag(); }

    /**
     * Only the exact type id matches here; Minecraft's version also takes 99 for any numeric tag.
     */
    public boolean contains(String key, int type) { return get(key) != null && get(key).getId() == type; }

    public byte getId() { return 10; }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    public String toString() {
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}"));
    }
}
