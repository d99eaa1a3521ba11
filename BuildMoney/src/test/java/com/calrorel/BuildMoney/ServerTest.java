package com.calrorel.BuildMoney;

import com.calrorel.rewards.TempRewardsHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.Main;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plugin on the stand-in server, in a data folder of its own, and reads what the console
 * and the players get.
 */
abstract class ServerTest {

   @TempDir
   File folder;
   Main console;
   JavaPlugin plugin;
   private final ByteArrayOutputStream out = new ByteArrayOutputStream();
   private PrintStream systemOut;

   @BeforeEach
   void captureOutput() {
      systemOut = System.out;
      System.setOut(new PrintStream(out, true));
      BlockPlaceBreakCounter.playerCount.clear();
      TempRewardsHolder.tempMoney.clear();
      TempRewardsHolder.tempXP.clear();
   }

   @AfterEach
   void stopServer() {
      if (console != null) {
         console.getServer().stop();
      }
      System.setOut(systemOut);
   }

   /**
    * Starts with Vault and a config.yml that pays 2.0 money and 1 XP a block, changed by the
    * given paths and values; alice is online with every node and no money.
    */
   void start(Object... config) throws Exception {
      FileConfiguration settings = YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getClassLoader().getResourceAsStream("config.yml"), StandardCharsets.UTF_8));
      Object[] fixed = {"MinReward.Money", 2.0, "MaxReward.Money", 2.0, "MinReward.XP", 1, "MaxReward.XP", 1};
      set(settings, fixed);
      set(settings, config);
      settings.save(file("config.yml"));
      startPlugin(true);
      run("join alice", "perm alice buildmoney.use.break", "perm alice buildmoney.use.place", "perm alice buildmoney.reward.money", "perm alice buildmoney.reward.vanillaxp", "perm alice buildmoney.reward.command");
   }

   void startPlugin(boolean vault) throws Exception {
      console = new Main(folder, vault);
      plugin = console.getServer().loadPlugin(getClass().getClassLoader());
   }

   /**
    * Runs console lines; returns what they printed.
    */
   String run(String... lines) {
      out.reset();
      for (String line : lines) {
         console.run(line);
      }
      return printed();
   }

   /**
    * What was printed since the last run.
    */
   String printed() {
      return new String(out.toByteArray(), StandardCharsets.UTF_8);
   }

   /**
    * Changes a file of the data folder as an admin would.
    */
   void edit(String name, Object... pathsAndValues) throws Exception {
      FileConfiguration settings = read(name);
      set(settings, pathsAndValues);
      settings.save(file(name));
   }

   FileConfiguration read(String name) {
      return YamlConfiguration.loadConfiguration(file(name));
   }

   File file(String name) {
      return new File(folder, "BuildMoney/" + name);
   }

   private static void set(FileConfiguration settings, Object[] pathsAndValues) {
      for (int i = 0; i < pathsAndValues.length; i += 2) {
         settings.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
      }
   }
}
