// Stand-in for the Minecraft server of revision v1_19_R1 (CraftBukkit): loads and enables plugins,
// hands events to their listeners in priority order, dispatches commands and keeps the services and
// the online players.
package org.bukkit.craftbukkit.v1_19_R1;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R1.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class CraftServer implements Server, PluginManager, ServicesManager {

    private final File pluginsFolder;
    private final CraftScheduler scheduler = new CraftScheduler();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final Map<String, CraftPlayer> players = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /** A server whose plugins keep their data in pluginsFolder/<name>/. */
    public CraftServer(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    /** Loads the plugin whose plugin.yml the loader holds (its jar), and enables it. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        Class<?> main = Class.forName(description.getMain(), true, loader);
        return enablePlugin((JavaPlugin) main.getDeclaredConstructor().newInstance(), description);
    }

    public JavaPlugin enablePlugin(JavaPlugin plugin, PluginDescriptionFile description) {
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        plugins.add(plugin);
        System.out.println("[Server] Enabling " + description.getName() + " v" + description.getVersion());
        plugin.setEnabled(true);
        return plugin;
    }

    /** Disables the plugins, the last loaded first. */
    public void stop() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            disablePlugin(plugins.get(i));
        }
    }

    /**
     * Here only onDisable runs, and the plugin's handlers and services stay registered; Bukkit
     * also unregisters its listeners, services and tasks.
     */
    @Override
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Handler(annotation, plugin, listener, method));
            }
        }
        // The sort is stable: handlers of one priority keep the order they were registered in.
        handlers.sort(Comparator.comparing(handler -> handler.annotation.priority()));
    }

    /** Hands the event to each enabled plugin's handlers of its type, LOWEST first, MONITOR last. */
    public <T extends Event> T callEvent(T event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (handler.plugin.isEnabled() && handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException e) {
                    System.out.println("[Server] Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin.getName());
                    e.getCause().printStackTrace(System.out);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(words[0]);
            // A command with a null executor is skipped here, but in Bukkit a PluginCommand falls
            // back to its plugin's onCommand.
            if (plugin.isEnabled() && command != null && command.getExecutor() != null) {
                return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        // An unknown command is only printed here, but Bukkit tells the sender that the command is
        // unknown.
        System.out.println("[Server] " + sender.getName() + " ran: " + commandLine);
        return false;
    }

    /**
     * Plugin and priority are ignored here, and a later provider replaces the earlier one; Bukkit
     * keeps every registration and returns the one with the highest priority.
     */
    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        services.put(service, new RegisteredServiceProvider<>(provider));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    public void addPlayer(CraftPlayer player) {
        players.put(player.getName().toLowerCase(), player);
    }

    public void removePlayer(Player player) {
        players.remove(player.getName().toLowerCase());
    }

    /**
     * Only an exact, case-insensitive name matches here; Bukkit also falls back to the closest
     * online name that starts with the given text.
     */
    @Override
    public CraftPlayer getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    private static final class Handler {
        final EventHandler annotation;
        final Plugin plugin;
        final Listener listener;
        final Method method;

        Handler(EventHandler annotation, Plugin plugin, Listener listener, Method method) {
            this.annotation = annotation;
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
        }
    }
}
