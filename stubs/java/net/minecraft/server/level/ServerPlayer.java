// Stand-in for Minecraft: the server's player, with its connection and the copy of itself that
// its client keeps.
package net.minecraft.server.level;

import net.minecraft.network.Connection;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final Connection connection = new Connection();
    /** A separate object: what reaches it went through the network. */
    public final Player client;

    public ServerPlayer(String name) {
        super(name);
        client = new Player(name);
    }
}
