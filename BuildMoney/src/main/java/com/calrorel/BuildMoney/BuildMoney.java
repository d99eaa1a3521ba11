/*
 * Plugin entry point that loads five YAML files into static fields and checks that Vault supplies
 * both economy and permissions. It then registers the block, command and quit listeners and starts
 * a repeating date check. The block listeners read gmset, blacklistedBlocks and disabledWorlds
 * directly, so setupConfigs must finish before events arrive. Entries in players.yml last one
 * calendar day: setupConfigs and updateDate both wipe every top-level key when the stored Date
 * differs from today.
 */
package com.calrorel.BuildMoney;

import com.calrorel.BuildMoney.Actionbar.Actionbar;
import com.calrorel.BuildMoney.listeners.BlockBreakListener;
import com.calrorel.BuildMoney.listeners.BlockPlaceListener;
import com.calrorel.BuildMoney.listeners.CommandListener;
import com.calrorel.rewards.TempRewardsHolder;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public final class BuildMoney extends JavaPlugin implements Listener {

   /**
    * Shared handles for each YAML file, replaced with new instances every time setupConfigs runs.
    */
   public static ConfigManager config;
   public static ConfigManager lang;
   public static ConfigManager blocks;
   public static ConfigManager blacklist;
   public static ConfigManager players;

   public static String prefix = ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "[BuildMoney] ";

   public static Vault vault;
   /**
    * Holds SURVIVAL, CREATIVE, ADVENTURE or ALL, in the casing the config used; listeners compare
    * it ignoring case.
    */
   public static String gmset;
   public static String BMPlace = "buildmoney.use.place";
   public static String BMBreak = "buildmoney.use.break";
   public static String BMAdmin = "buildmoney.admin";
   public static String BMRewardMoney = "buildmoney.reward.money";
   public static String BMRewardXP = "buildmoney.reward.vanillaxp";
   /**
    * Block ids compared against Utils.getStringIdFromItem in both block listeners; a matching
    * block earns nothing.
    */
   public static List<String> blacklistedBlocks;
   public static Actionbar ab;
   public static int interval;

   public static List<String> disabledWorlds;

   /**
    * BlockCooldown.Enabled and BlockCooldown.TimeMilis, set on reload.
    */
   public static boolean block_cooldown;
   public static long block_cooldown_milis;

   /**
    * Day-level pattern, so the stored Date string changes only when the local calendar day does.
    */
   static DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
   static String date;
   
   /**
    * Stays null when onEnable returns early on the Vault check, which is why onDisable tests it.
    */
   private BukkitTask updateTask = null;

    @Override
    public void onDisable() {
      Messenger.sendInfo("Disabling BuildMoney " + this.getDescription().getVersion());
      if (updateTask != null) { 
         if (Bukkit.getScheduler().isCurrentlyRunning(updateTask.getTaskId())) {
            updateTask.cancel();
         }
      }
    }

    @Override
    public void onEnable() {
      
      // Configs load before the Vault check, so a run that is then disabled has still written
      // default files and restamped players.yml.
      setupConfigs();
      
      vault = new Vault();
      // Both providers are required because the listeners and isAdmin call getPermissions without
      // checking for null.
      if (vault.getEconomy() == null || vault.getPermissions() == null) {

         Messenger.sendWarning("Can't setup Vault. Plugin will be disabled.");
         this.getServer().getPluginManager().disablePlugin(this);
         return;

      }
        
      ab = new PluginManager().setupActionbar();

      Messenger.sendInfo("BuildMoney " + this.getDescription().getVersion() + " loaded successfully.");

      // This CommandListener instance handles events; registerCommands creates separate instances
      // to execute the commands.
      this.getServer().getPluginManager().registerEvents(new CommandListener(this), this);
      this.getServer().getPluginManager().registerEvents(this, this);
      this.getServer().getPluginManager().registerEvents(new BlockPlaceListener(), this);
      this.getServer().getPluginManager().registerEvents(new BlockBreakListener(), this);
      registerCommands();
      // Delay and period are 100 ticks, which at the normal 20 ticks per second is a date check
      // every five seconds.
      updateTask = Bukkit.getScheduler().runTaskTimer(this, () -> {
         updateDate();
       }, 100, 100);

    }

    public void setupConfigs() {
      
      config = new ConfigManager(this, "config.yml");
      lang = new ConfigManager(this, "lang.yml");
      blocks = new ConfigManager(this, "blocks.yml");
      blacklist = new ConfigManager(this, "blacklist.yml");
      players = new ConfigManager(this, "players.yml");

      
      players.getConfig();
      players.saveDefaultConfig();
      config.getConfig();
      config.saveDefaultConfig();
      lang.getConfig();
      lang.saveDefaultConfig();
      blocks.getConfig();
      blocks.saveDefaultConfig();
      blacklist.getConfig();
      blacklist.saveDefaultConfig();
      
      date = LocalDateTime.now().format(formatter);
      // A missing or empty Date clears nothing and is simply stamped below; a differing Date nulls
      // every top-level key, including Date itself, so it has to be set again afterwards.
      if (players.getConfig().getString("Date") != null && !players.getConfig().getString("Date").equals("")) {
      String filedate = players.getConfig().getString("Date");
      if (!filedate.equals(date)) {
         Set<String> playersData = players.getConfig().getKeys(false);
         for (String s : playersData) {
            players.getConfig().set(s, null);
         }
      }
      }
      players.getConfig().set("Date", date);
      players.saveConfig();
      players.reloadConfig();

      // Any other value, for example SPECTATOR, falls back to ALL, so rewards apply in every game
      // mode.
      if (config.getConfig().getString("GameMode").equalsIgnoreCase("SURVIVAL") || config.getConfig().getString("GameMode").equalsIgnoreCase("CREATIVE") || config.getConfig().getString("GameMode").equalsIgnoreCase("ADVENTURE") || config.getConfig().getString("GameMode").equalsIgnoreCase("ALL")) {
         gmset = config.getConfig().getString("GameMode");
      } else {
         gmset = "ALL";
      }
      // A fresh list on each call means a reload replaces the old blacklist instead of appending
      // to it.
      blacklistedBlocks = new ArrayList<String>();

      // Bukkit returns an empty list for a missing key, so an absent Blacklist leaves the list
      // empty.
      if (blacklist.getConfig().getStringList("Blacklist") != null) {
         if (blacklist.getConfig().getStringList("Blacklist").size() > 0) {
            for (String block : blacklist.getConfig().getStringList("Blacklist")) {
               blacklistedBlocks.add(block);
            }
         }
      }

      interval = config.getConfig().getInt("NoticeInterval");

      /* Disabled Worlds */
      disabledWorlds = new ArrayList<String>();

      if (config.getConfig().getStringList("DisabledWorlds") != null) {
         if (config.getConfig().getStringList("DisabledWorlds").size() > 0) {
            for (String world : config.getConfig().getStringList("DisabledWorlds")) {
               disabledWorlds.add(world);
            }
         }
      }
   }

    public boolean isPluginEnabled() {
      return config.getConfig().getBoolean("enabled");
    }

    /**
     * Both names must be declared in the plugin descriptor for getCommand to find them; each gets
     * its own CommandListener.
     */
    public void registerCommands() {
      this.getCommand("buildmoney").setExecutor(new CommandListener(this));

      this.getCommand("!mcmmo").setExecutor(new CommandListener(this));
    }

    /**
     * Unlike setupConfigs, this writes only when a stored Date exists and differs, so the
     * five-second task does no file I/O within the same day.
     */
    public void updateDate() {
      
      date = LocalDateTime.now().format(formatter);
      if (players.getConfig().getString("Date") != null) {
         String filedate = players.getConfig().getString("Date");
         if (!filedate.equals(date)) {
            Set<String> playersData = players.getConfig().getKeys(false);
            for (String s : playersData) {
               players.getConfig().set(s, null);
            }
            players.getConfig().set("Date", date);
            players.saveConfig();
            players.reloadConfig();
         }
      }
   }

   /**
    * A player who comes back starts the notice count and its totals from zero.
    */
   @EventHandler
   public void OnPlayerQuitEvent(PlayerQuitEvent e) {
      // All three maps are keyed by player name, not by UUID.
      BlockPlaceBreakCounter.playerCount.remove(e.getPlayer().getName());
      TempRewardsHolder.tempMoney.remove(e.getPlayer().getName());
      TempRewardsHolder.tempXP.remove(e.getPlayer().getName());
   }

   /**
    * Console always passes; other senders need the BMAdmin permission through Vault.
    */
   public static boolean isAdmin(CommandSender sender) {
      // Vault is queried before the console test, so vault must already be set even when the
      // console calls this.
      if (!vault.getPermissions().has(sender, BMAdmin) && !(sender instanceof ConsoleCommandSender)) {
         return false;
      }
      return true;
   }

   public static String checkVersion() {
      try {
          // Dots become commas before splitting because split takes a regex, where a bare dot
          // would match every character; for a package a.b.c.d this returns d.
          return Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
      } catch(ArrayIndexOutOfBoundsException whatVersionAreYouUsingException) {
          return null;
      }
  }
}
