// Stand-in for the Bukkit API (Minecraft server): services one plugin offers to others (Vault's economy).
package org.bukkit.plugin;

public interface ServicesManager {

    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    /** The registration of service, or null when no plugin offers one. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
