// Stand-in for Minecraft's IntTag.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    public byte getId() { return 3; }

    public String toString() { return Integer.toString(value); }
}
