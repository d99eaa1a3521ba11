// Stand-in for the Bukkit API (Minecraft server).
package org.bukkit.plugin;

public interface Plugin {

    String getName();

    PluginDescriptionFile getDescription();

    boolean isEnabled();
}
