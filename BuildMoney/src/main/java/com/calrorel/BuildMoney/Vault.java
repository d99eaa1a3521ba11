package com.calrorel.BuildMoney;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * The economy and permissions that Vault has registered with the server; each is null when there
 * is none.
 */
public class Vault {

   private Economy econ;
   private Permission perms;

   public Vault() {
      RegisteredServiceProvider<Economy> economy = Bukkit.getServicesManager().getRegistration(Economy.class);
      RegisteredServiceProvider<Permission> permissions = Bukkit.getServicesManager().getRegistration(Permission.class);
      econ = economy == null ? null : economy.getProvider();
      perms = permissions == null ? null : permissions.getProvider();
   }

   public Economy getEconomy() {
      return econ;
   }

   public Permission getPermissions() {
      return perms;
   }
}
