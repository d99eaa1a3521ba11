// Stand-in for the Bukkit API (Minecraft server).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
