// Stand-in for WorldEdit's Player, over the game's player.
package com.sk89q.worldedit.entity;

import com.sk89q.worldedit.world.*;
import net.minecraft.server.level.*;

import java.util.*;

public record Player(ServerPlayer player) {
    public UUID getUniqueId() { return player.getUUID(); }

    public World getWorld() { return new World(player.serverLevel()); }
}
