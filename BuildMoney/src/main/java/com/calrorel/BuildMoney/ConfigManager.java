package com.calrorel.BuildMoney;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One YAML file of the plugin's data folder. Until the file is written, its settings are read
 * from the file of the same name packed in the jar.
 */
public class ConfigManager {

   private JavaPlugin plugin;
   private String fileName;
   private File file;
   private FileConfiguration config;

   public ConfigManager(JavaPlugin plugin, String fileName) {
      this.plugin = plugin;
      this.fileName = fileName;
      this.file = new File(plugin.getDataFolder(), fileName);
   }

   public FileConfiguration getConfig() {
      if (config == null) {
         reloadConfig();
      }
      return config;
   }

   public void reloadConfig() {
      if (file.exists()) {
         config = YamlConfiguration.loadConfiguration(file);
      } else {
         try (Reader defaults = new InputStreamReader(plugin.getResource(fileName), StandardCharsets.UTF_8)) {
            config = YamlConfiguration.loadConfiguration(defaults);
         } catch (IOException e) {
            Messenger.sendWarning("Can't read the default " + fileName + ": " + e.getMessage());
         }
      }
   }

   public void saveConfig() {
      try {
         getConfig().save(file);
      } catch (IOException e) {
         Messenger.sendWarning("Can't save " + fileName + ": " + e.getMessage());
      }
   }

   /**
    * Writes the jar's file into the data folder unless it is there already.
    */
   public void saveDefaultConfig() {
      if (!file.exists()) {
         plugin.saveResource(fileName, false);
      }
   }
}
