// Stand-in for WorldEdit's LocalSession: a player's cuboid selection between two corners.
package com.sk89q.worldedit;

import com.sk89q.worldedit.math.*;
import com.sk89q.worldedit.regions.*;
import com.sk89q.worldedit.world.*;

public class LocalSession {
    private final BlockVector3[] corners = new BlockVector3[2];

    /** Corner 0 is set by //pos1, 1 by //pos2. */
    public void selectCorner(int corner, BlockVector3 position) { corners[corner] = position; }

    public Region getSelection(World world) throws IncompleteRegionException {
        if (corners[0] == null || corners[1] == null) throw new IncompleteRegionException();
        return new Region(corners[0], corners[1]);
    }
}
