// Stand-in for Minecraft: a player's network connection.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

public final class Connection {
    public Component disconnectReason;

    public void disconnect(Component reason) {
        disconnectReason = reason;
        System.out.println("Disconnected: " + reason.getString());
    }
}
