// Link-only stand-in for the Minecraft server's class of revision v1_16_R3, which Actionbar_1_16_R3 compiles
// against; the stand-in server runs v1_19_R1.
package net.minecraft.server.v1_16_R3;

public interface IChatBaseComponent {

    String getString();

    class ChatSerializer {

        public static IChatBaseComponent a(String json) {
            return net.minecraft.network.chat.IChatBaseComponent.ChatSerializer.a(json)::getString;
        }
    }
}
