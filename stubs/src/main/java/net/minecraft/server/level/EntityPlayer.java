// Stand-in for the Minecraft server's classes of 1.17 to 1.19 (Spigot's names): the server's player.
package net.minecraft.server.level;

import net.minecraft.network.NetworkManager;
import net.minecraft.server.network.PlayerConnection;

public class EntityPlayer {

    public final PlayerConnection b;

    public EntityPlayer(String name) {
        this.b = new PlayerConnection(new NetworkManager(name));
    }
}
