// Stand-in for the Bukkit API (Minecraft server): runs plugin tasks on the server's ticks, 20 a second.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    /** Runs task after delay ticks, then every period ticks, until cancelled or the plugin is disabled. */
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    /** Whether the task is being run at this moment. */
    boolean isCurrentlyRunning(int taskId);
}
