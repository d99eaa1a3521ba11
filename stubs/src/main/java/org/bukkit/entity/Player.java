// Stand-in for the Bukkit API (Minecraft server): an online player.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {

    UUID getUniqueId();

    World getWorld();

    GameMode getGameMode();

    Location getLocation();

    void playSound(Location location, Sound sound, float volume, float pitch);

    void giveExp(int amount);
}
