/*
 * Sends a message to one player's action bar by parsing it as a JSON chat component and pushing a
 * chat packet onto that player's network connection.
 */
package com.calrorel.BuildMoney.Actionbar;

import net.minecraft.server.v1_14_R1.ChatMessageType;
import net.minecraft.server.v1_14_R1.IChatBaseComponent;
import net.minecraft.server.v1_14_R1.PacketPlayOutChat;

import org.bukkit.craftbukkit.v1_14_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Actionbar_1_14_R1 implements Actionbar{

    
    public void sendab(Player p,String msg)
    {
        // escape the message so it stays a single JSON string value
        String text = String.valueOf(msg).replace("\\", "\\\\").replace("\"", "\\\"");
        IChatBaseComponent ab = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + text + "\"}");
        PacketPlayOutChat packet = new PacketPlayOutChat(ab, ChatMessageType.GAME_INFO);
        // The cast succeeds only when the Player comes from the CraftBukkit build this class
        // imports; any other Player implementation throws ClassCastException.
        CraftPlayer pc = (CraftPlayer) p;
        pc.getHandle().playerConnection.sendPacket(packet);
    }
}
