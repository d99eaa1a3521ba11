// Link-only stand-in for the Minecraft server's class of revision v1_14_R1, which Actionbar_1_14_R1 compiles
// against; the stand-in server runs v1_19_R1.
package net.minecraft.server.v1_14_R1;

public class PacketPlayOutChat implements Packet<Object> {

    public final IChatBaseComponent a;
    public final ChatMessageType b;

    public PacketPlayOutChat(IChatBaseComponent component, ChatMessageType type) {
        this.a = component;
        this.b = type;
    }
}
