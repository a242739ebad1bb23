// Stand-in for WorldEdit's World over a ServerLevel.
package com.sk89q.worldedit.world;

import net.minecraft.server.level.*;

public record World(ServerLevel level) {
}
