// Stand-in for WorldEdit's Region, folded with its CuboidRegion: every position between two corners.
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.math.*;

import java.util.*;

public record Region(BlockVector3 pos1, BlockVector3 pos2) implements Iterable<BlockVector3> {
    public Iterator<BlockVector3> iterator() {
        // Builds the whole list up front; WorldEdit's cuboid iterator works lazily.
        List<BlockVector3> positions = new ArrayList<>();
        for (int x = Math.min(pos1.x(), pos2.x()); x <= Math.max(pos1.x(), pos2.x()); x++) {
            for (int y = Math.min(pos1.y(), pos2.y()); y <= Math.max(pos1.y(), pos2.y()); y++) {
                for (int z = Math.min(pos1.z(), pos2.z()); z <= Math.max(pos1.z(), pos2.z()); z++) positions.add(new BlockVector3(x, y, z));
            }
        }
        return positions.iterator();
    }
}
