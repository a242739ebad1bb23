// Stand-in for WorldEdit's SessionManager: one session per player.
package com.sk89q.worldedit.session;

import com.sk89q.worldedit.*;
import com.sk89q.worldedit.entity.*;

import java.util.*;

public class SessionManager {
    private final Map<UUID, LocalSession> sessions = new HashMap<>();

    public LocalSession get(Player player) { return sessions.computeIfAbsent(player.getUniqueId(), id -> new LocalSession()); }
}
