// Stand-in for WorldEdit's IncompleteRegionException: a corner of the selection is missing.
package com.sk89q.worldedit;

public class IncompleteRegionException extends Exception {
}
