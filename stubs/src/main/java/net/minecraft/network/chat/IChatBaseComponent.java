// Stand-in for the Minecraft server's classes of 1.17 to 1.19 (Spigot's names): a text component.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

public interface IChatBaseComponent {

    String getString();

    class ChatSerializer {

        /** The component that the JSON {"text": ...} describes. */
        public static IChatBaseComponent a(String json) {
            String text = JsonParser.parseString(json).getAsJsonObject().get("text").getAsString();
            return () -> text;
        }
    }
}
