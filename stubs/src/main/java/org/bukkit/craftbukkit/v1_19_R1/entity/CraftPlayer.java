// Stand-in for the Minecraft server's player of revision v1_19_R1 (CraftBukkit): prints what the
// player gets (chat, sound, XP; the action bar through its connection).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.level.EntityPlayer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Prints chat, sounds and XP gains to standard output instead of sending them to a client, and
 * giveExp only adds to a counter, unlike Bukkit, which also updates level and progress.
 */
public class CraftPlayer implements Player {

    private final String name;
    private final World world;
    private final GameMode gameMode;
    private final EntityPlayer handle;
    private int totalExperience;

    public CraftPlayer(String name, String worldName, GameMode gameMode) {
        this.name = name;
        this.world = () -> worldName;
        this.gameMode = gameMode;
        this.handle = new EntityPlayer(name);
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The id an offline-mode server gives the name. */
    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] chat: " + message);
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public Location getLocation() {
        return new Location(world);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("[" + name + "] sound: " + sound + " volume " + volume + " pitch " + pitch);
    }

    @Override
    public void giveExp(int amount) {
        totalExperience += amount;
        System.out.println("[" + name + "] xp: +" + amount);
    }

    public int getTotalExperience() {
        return totalExperience;
    }
}
