// Stand-in for WorldEdit's entry point.
package com.sk89q.worldedit;

import com.sk89q.worldedit.session.*;

public class WorldEdit {
    private static final WorldEdit INSTANCE = new WorldEdit();
    private final SessionManager sessionManager = new SessionManager();

    public static WorldEdit getInstance() { return INSTANCE; }

    public SessionManager getSessionManager() { return sessionManager; }
}
