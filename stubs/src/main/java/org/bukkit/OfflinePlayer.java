// Stand-in for the Bukkit API (Minecraft server).
package org.bukkit;

public interface OfflinePlayer {

    String getName();
}
