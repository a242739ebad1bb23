// Stand-in for Minecraft's ResourceLocation: an id written namespace:path.
package net.minecraft.resources;

import com.mojang.brigadier.exceptions.*;

public record ResourceLocation(String namespace, String path) {
    /** The namespace is minecraft when none is written; only [a-z0-9_.-] may stand in it, and '/' too in the path. */
    public static ResourceLocation parse(String text) {
        int colon = text.indexOf(':');
        ResourceLocation id = new ResourceLocation(colon < 0 ? "minecraft" : text.substring(0, colon), text.substring(colon + 1));
        if (!id.namespace.matches("[a-z0-9_.-]+") || !id.path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Invalid resource location: " + text);
        }
        return id;
    }

    public static ResourceLocation read(String text) throws CommandSyntaxException {
        try {
            return parse(text);
        } catch (IllegalArgumentException e) {
            throw new CommandSyntaxException(e.getMessage());
        }
    }

    public String getPath() { return path; }

    public String toString() { return namespace + ":" + path; }
}
