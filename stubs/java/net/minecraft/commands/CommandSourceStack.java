// Stand-in for Minecraft: who runs a command, the console (every permission, no player) or a
// player (gamemaster when opped). Replies are kept for the host to show.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

public final class CommandSourceStack {
    public final List<String> replies = new ArrayList<>();
    private final ServerPlayer player;
    private final boolean gamemaster;

    public CommandSourceStack(ServerPlayer player, boolean gamemaster) {
        this.player = player;
        this.gamemaster = gamemaster;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public PermissionSet permissions() {
        return permission -> gamemaster;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        replies.add(message.get().getString());
    }

    public void sendFailure(Component message) {
        replies.add("failure: " + message.getString());
    }
}
