// Stand-in for Minecraft's CommandBuildContext: the registries that command arguments read.
package net.minecraft.commands;

import net.minecraft.core.*;

public interface CommandBuildContext extends HolderLookup.Provider {
}
