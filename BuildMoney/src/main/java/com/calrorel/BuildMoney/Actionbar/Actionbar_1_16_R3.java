package com.calrorel.BuildMoney.Actionbar;

import net.minecraft.server.v1_16_R3.ChatMessageType;
import net.minecraft.server.v1_16_R3.IChatBaseComponent;
import net.minecraft.server.v1_16_R3.PacketPlayOutChat;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Links against v1_16_R3 server classes, so it loads only on that revision.
 */
public class Actionbar_1_16_R3 implements Actionbar{

    
    public void sendab(Player p,String msg)
    {
        // escape the message so it stays a single JSON string value
        String text = String.valueOf(msg).replace("\\", "\\\\").replace("\"", "\\\"");
        IChatBaseComponent ab = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + text + "\"}");
        // GAME_INFO shows the text in the action bar rather than chat; from 1.16 the packet names its sender.
        PacketPlayOutChat packet = new PacketPlayOutChat(ab, ChatMessageType.GAME_INFO, p.getUniqueId());
        // p must be this revision's CraftPlayer, or the cast throws.
        CraftPlayer pc = (CraftPlayer) p;
        pc.getHandle().playerConnection.sendPacket(packet);
    }
}
