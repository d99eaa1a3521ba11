/*
 * Console logging helpers that print the plugin prefix and a message after a level colour. getText
 * looks a key up in lang.yml and returns null when the key is absent.
 */
package com.calrorel.BuildMoney;

import org.bukkit.ChatColor;

public class Messenger {

   public static String getText(String message) {

      return BuildMoney.lang.getConfig().getString(message);

   }

   public static void sendInfo(String message) {

      System.out.println(ChatColor.DARK_AQUA + BuildMoney.prefix + message);

   }

   public static void sendNotice(String message) {

      System.out.println(ChatColor.YELLOW + BuildMoney.prefix + message);

   }

   public static void sendWarning(String message) {

      System.out.println(ChatColor.RED + BuildMoney.prefix + message);

   }

}
