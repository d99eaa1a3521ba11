package com.calrorel.BuildMoney;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.block.Block;

public class Utils {

   /**
    * The block's material name, such as STONE: the key of blocks.yml and an entry of
    * blacklist.yml.
    */
   public static String getStringIdFromItem(Block block) {
      return block.getType().name();
   }

   /**
    * [min, max] from blocks.yml path.min and path.max; throws when a bound is missing or not a
    * number, or min is above max.
    */
   public static List<Double> getDoubleRangeCustomReward(String path) throws Exception {
      return getRange(path, Double.valueOf(getBound(path + ".min")), Double.valueOf(getBound(path + ".max")));
   }

   public static List<Integer> getIntRangeCustomReward(String path) throws Exception {
      return getRange(path, Integer.valueOf(getBound(path + ".min")), Integer.valueOf(getBound(path + ".max")));
   }

   private static <T extends Comparable<T>> List<T> getRange(String path, T min, T max) throws Exception {
      if (min.compareTo(max) > 0) {
         throw new Exception("blocks.yml " + path + ": min is above max");
      }
      return Arrays.asList(min, max);
   }

   private static String getBound(String path) throws Exception {
      String bound = BuildMoney.blocks.getConfig().getString(path);
      if (bound == null) {
         throw new Exception("blocks.yml " + path + " is missing");
      }
      return bound;
   }

   /**
    * Rounds half up to the given number of decimal places.
    */
   public static double round(double value, int places) {
      return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
   }

   public static boolean isFloat(String text) {
      try {
         Float.parseFloat(text);
         return true;
      } catch (NumberFormatException e) {
         return false;
      }
   }

   public static boolean isInteger(String text) {
      try {
         Integer.parseInt(text);
         return true;
      } catch (NumberFormatException e) {
         return false;
      }
   }

   /**
    * Both bounds included.
    */
   public static int randomInt(int min, int max) {
      return ThreadLocalRandom.current().nextInt(min, max + 1);
   }

   public static double randomDouble(double min, double max) {
      return min == max ? min : ThreadLocalRandom.current().nextDouble(min, max);
   }
}
