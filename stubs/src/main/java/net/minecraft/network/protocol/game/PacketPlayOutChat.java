// Stand-in for the Minecraft server's classes of 1.17 to 1.19 (Spigot's names): a chat packet.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.chat.ChatMessageType;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;

public class PacketPlayOutChat implements Packet<Object> {

    public final IChatBaseComponent a;
    public final ChatMessageType b;

    public PacketPlayOutChat(IChatBaseComponent component, ChatMessageType type, UUID sender) {
        this.a = component;
        this.b = type;
    }
}
