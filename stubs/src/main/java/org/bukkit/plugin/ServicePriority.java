// Stand-in for the Bukkit API (Minecraft server).
package org.bukkit.plugin;

public enum ServicePriority {
    Normal
}
