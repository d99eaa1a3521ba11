// Stand-in for the Minecraft server's start and console: starts a v1_19_R1 server with the Vault
// stand-in (left out with --no-vault) and the plugin jars named, data in server/plugins/, then runs
// one console line at a time from standard input while the server ticks 20 times a second.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.milkbowl.vault.Vault;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_19_R1.CraftServer;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Reads console lines on their own thread and runs each between scheduler ticks; lines such as
 * join, quit, perm, money, place and wait are handled here, while the server's console passes
 * every line to its commands.
 */
public final class Main {

    private static final long TICK_NANOS = 50_000_000L;

    private final CraftServer server;
    private final Vault vault;

    public Main(File pluginsFolder, boolean withVault) {
        server = new CraftServer(pluginsFolder);
        vault = withVault ? (Vault) server.enablePlugin(new Vault(), new PluginDescriptionFile("Vault", "1.7", Vault.class.getName())) : null;
    }

    public CraftServer getServer() {
        return server;
    }

    /**
     * Runs one console line (see the README); false once the line is stop. A line that fails
     * prints why.
     */
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "":
                    break;
                case "stop":
                    return false;
                case "join":
                    server.addPlayer(new CraftPlayer(words[1], words.length > 2 ? words[2] : "world", words.length > 3 ? GameMode.valueOf(words[3].toUpperCase()) : GameMode.SURVIVAL));
                    break;
                case "quit":
                    server.callEvent(new PlayerQuitEvent(player(words[1])));
                    server.removePlayer(player(words[1]));
                    break;
                case "perm":
                    vault().addPermission(player(words[1]).getName(), words[2]);
                    break;
                case "group":
                    vault().addGroup(player(words[1]).getName(), words[2]);
                    break;
                case "money":
                    vault().setBalance(player(words[1]).getName(), Double.parseDouble(words[2]));
                    break;
                case "balance":
                    System.out.println(words[1] + ": money " + vault().getBalance(player(words[1]).getName()) + ", xp " + player(words[1]).getTotalExperience());
                    break;
                case "place":
                case "break":
                    Material material = Material.valueOf(words[2].toUpperCase());
                    Block block = () -> material;
                    Cancellable event = words[0].equals("place") ? server.callEvent(new BlockPlaceEvent(block, player(words[1]))) : server.callEvent(new BlockBreakEvent(block, player(words[1])));
                    if (event.isCancelled()) {
                        System.out.println("[Server] " + words[0] + " of " + material + " by " + words[1] + " was cancelled");
                    }
                    break;
                case "as":
                    server.dispatchCommand(player(words[1]), line.trim().split(" +", 3)[2].replaceFirst("^/", ""));
                    break;
                case "wait":
                    // Sleeps and ticks round(seconds × 20) times, so wait 1.5 runs 30 ticks.
                    for (long tick = Math.round(Double.parseDouble(words[1]) * 20); tick > 0; tick--) {
                        Thread.sleep(TICK_NANOS / 1_000_000);
                        server.getScheduler().tick();
                    }
                    break;
                default:
                    server.dispatchCommand(server.getConsoleSender(), line.trim());
            }
        } catch (Exception e) {
            System.out.println("[Server] Can't run '" + line.trim() + "': " + e);
        }
        return true;
    }

    private CraftPlayer player(String name) {
        CraftPlayer player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private Vault vault() {
        if (vault == null) {
            throw new IllegalStateException("the server runs without Vault");
        }
        return vault;
    }

    public static void main(String[] args) throws Exception {
        Main main = new Main(new File("server", "plugins"), !Arrays.asList(args).contains("--no-vault"));
        for (String arg : args) {
            // Each argument not starting with -- is loaded as a plugin jar, whereas the server
            // takes options here and loads plugins from its plugins folder.
            if (!arg.startsWith("--")) {
                main.server.loadPlugin(new URLClassLoader(new URL[] {new File(arg).toURI().toURL()}, Main.class.getClassLoader()));
            }
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception e) {
                System.out.println("[Server] Console closed: " + e);
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.nanoTime() + TICK_NANOS;
        while (true) {
            String line = lines.poll(Math.max(0, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (line == null) {
                main.server.getScheduler().tick();
                nextTick += TICK_NANOS;
            } else if (main.run(line)) {
                nextTick = Math.max(nextTick, System.nanoTime());
            } else {
                break;
            }
        }
        main.server.stop();
        System.exit(0);
    }
}
