// Stand-in for the Minecraft server's classes of 1.17 to 1.19 (Spigot's names): a player's connection.
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;

public class PlayerConnection {

    public final NetworkManager a;

    public PlayerConnection(NetworkManager networkManager) {
        this.a = networkManager;
    }
}
