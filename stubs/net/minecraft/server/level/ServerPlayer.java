// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.*;

public class ServerPlayer {
    /**
     * Vanilla takes the UUID from the player's profile.
     */
    private final UUID uuid = UUID.randomUUID();
    private final ServerLevel level;

    public ServerPlayer(ServerLevel level) { this.level = level; }

    public UUID getUUID() { return uuid; }

    public ServerLevel serverLevel() { return level; }
}
