// Stand-in for Minecraft's ResourceLocationArgument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.context.*;
import net.minecraft.resources.*;

public class ResourceLocationArgument {
    /**
     * Vanilla returns a ResourceLocationArgument instance, not a lambda.
     */
    public static ArgumentType<ResourceLocation> id() { return ResourceLocation::read; }

    public static ResourceLocation getId(CommandContext<?> context, String name) { return context.getArgument(name, ResourceLocation.class); }
}
