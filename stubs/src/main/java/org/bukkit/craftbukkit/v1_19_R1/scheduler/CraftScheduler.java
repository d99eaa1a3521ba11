// Stand-in for the Minecraft server's scheduler (CraftBukkit v1_19_R1): tick() is one server tick.
package org.bukkit.craftbukkit.v1_19_R1.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class CraftScheduler implements BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private int nextId = 1;
    private long currentTick;
    private Task running;

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        // A negative period makes this stub run the task on every tick, but Bukkit runs such a
        // task only once.
        Task task = new Task(nextId++, plugin, runnable, currentTick + delay, period);
        tasks.add(task);
        return task;
    }

    @Override
    public boolean isCurrentlyRunning(int taskId) {
        return running != null && running.id == taskId;
    }

    /** Runs every task that is due on this tick; drops cancelled ones and those of disabled plugins. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.cancelled || !task.plugin.isEnabled()) {
                tasks.remove(task);
            } else if (currentTick >= task.nextRun) {
                task.nextRun += task.period;
                running = task;
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    System.out.println("[Server] Task " + task.id + " of " + task.plugin.getName() + " failed");
                    e.printStackTrace(System.out);
                } finally {
                    running = null;
                }
            }
        }
    }

    private static final class Task implements BukkitTask {
        final int id;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long nextRun;
        boolean cancelled;

        Task(int id, Plugin plugin, Runnable runnable, long nextRun, long period) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
