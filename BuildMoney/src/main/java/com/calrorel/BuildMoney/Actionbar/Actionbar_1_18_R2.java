package com.calrorel.BuildMoney.Actionbar;

import net.minecraft.network.chat.ChatMessageType;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.game.PacketPlayOutChat;

import org.bukkit.craftbukkit.v1_18_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Compiled against the CraftBukkit v1_18_R2 classes, so it only loads on a server that provides
 * that package.
 */
public class Actionbar_1_18_R2 implements Actionbar {

	/**
	 * A null msg is shown as the word null, because String.valueOf converts it.
	 */
	@Override
	public void sendab(Player player, String msg) {
		// escape quotes and backslashes so the message stays a plain JSON string
		String text = String.valueOf(msg).replace("\\", "\\\\").replace("\"", "\\\"");
		PacketPlayOutChat packet = new PacketPlayOutChat(IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + text + "\"}"), ChatMessageType.c, null);
        ((CraftPlayer)player).getHandle().b.a.a(packet);
		
	}

}
