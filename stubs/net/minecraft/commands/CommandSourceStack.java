// Stand-in for Minecraft's CommandSourceStack: a player, or the console when player is null.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;

import java.util.function.*;

public record CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel, Consumer<String> output) {
    public MinecraftServer getServer() { return server; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public HolderLookup.Provider registryAccess() { return server.registryAccess(); }

    /**
     * The allowLogging flag is ignored here, while in Minecraft true also relays the message to
     * operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { sendSystemMessage(message.get()); }

    public void sendFailure(Component message) { sendSystemMessage(message); }

    public void sendSystemMessage(Component message) { output.accept(message.getString()); }
}
