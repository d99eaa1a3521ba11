// Link-only stand-in for the Minecraft server's class of revision v1_16_R3, which Actionbar_1_16_R3 compiles
// against; the stand-in server runs v1_19_R1.
package net.minecraft.server.v1_16_R3;

import java.util.UUID;

public class PacketPlayOutChat implements Packet<Object> {

    public final IChatBaseComponent a;
    public final ChatMessageType b;

    public PacketPlayOutChat(IChatBaseComponent component, ChatMessageType type, UUID sender) {
        this.a = component;
        this.b = type;
    }
}
