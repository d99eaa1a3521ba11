// Stand-in for the Bukkit API (Minecraft server).
package org.bukkit.scheduler;

public interface BukkitTask {

    int getTaskId();

    void cancel();
}
