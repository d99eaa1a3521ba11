// Stand-in for the Bukkit API (Minecraft server).
package org.bukkit.event;

public interface Listener {
}
