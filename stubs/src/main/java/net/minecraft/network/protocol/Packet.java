// Stand-in for the Minecraft server's classes of 1.17 to 1.19 (Spigot's names): a packet to a client.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
