// Stand-in for the Minecraft server's classes of 1.17 to 1.19 (Spigot's names): where a chat packet shows.
package net.minecraft.network.chat;

public enum ChatMessageType {
    /** The action bar. */
    c
}
