// Stand-in for Minecraft's MinecraftServer: its registries and one overworld.
package net.minecraft.server;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.*;

public class MinecraftServer {
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {};
    private final ServerLevel overworld = new ServerLevel(this);

    public ServerLevel overworld() { return overworld; }

    /**
     * Minecraft also has the nether and the end, but here those dimensions give null.
     */
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return Level.OVERWORLD.equals(dimension) ? overworld : null; }

    public HolderLookup.Provider registryAccess() { return registries; }
}
