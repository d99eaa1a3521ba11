// Stand-in for the Minecraft server's classes of 1.17 to 1.19 (Spigot's names): the connection to
// one client; it prints the action bar packets it sends.
package net.minecraft.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutChat;

public class NetworkManager {

    private final String playerName;

    public NetworkManager(String playerName) {
        this.playerName = playerName;
    }

    /** Sends the packet. */
    public void a(Packet<?> packet) {
        if (packet instanceof PacketPlayOutChat) {
            System.out.println("[" + playerName + "] action bar: " + ((PacketPlayOutChat) packet).a.getString());
        }
    }
}
