// Stand-in for WorldEdit's NeoForgeAdapter.
package com.sk89q.worldedit.neoforge;

import com.sk89q.worldedit.entity.*;
import net.minecraft.server.level.*;

public class NeoForgeAdapter {
    public static Player adaptPlayer(ServerPlayer player) { return new Player(player); }
}
