// Stand-in for the Bukkit API (Minecraft server).
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

    /** Every public method of listener marked @EventHandler gets the events of its parameter's type. */
    void registerEvents(Listener listener, Plugin plugin);

    /** Calls the plugin's onDisable; its listeners, commands and tasks stop. */
    void disablePlugin(Plugin plugin);
}
