/*
 * Drives the /buildmoney subcommands through the console and checks each by what it prints, what
 * it writes to config.yml, or what a later break pays. start pays 2.0 money and 1 XP a block and
 * gives alice the use and reward nodes but not buildmoney.admin, so admin commands here run from
 * the console.
 */
package com.calrorel.BuildMoney;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {

   @Test
   void theHelpMenuIsForAdminsOnly() throws Exception {
      start();
      assertTrue(run("buildmoney").contains("/buildmoney update \u00a7f- Update old configuration (3.8 -> 3.9)."));
      // alice lacks buildmoney.admin until the next line grants it; the run after it also shows
      // that a leading slash works.
      assertTrue(run("as alice buildmoney").contains("[alice] chat: \u00a7cYou do not have permission to do that."));
      run("perm alice buildmoney.admin");
      assertTrue(run("as alice /buildmoney").contains("[alice] chat: \u00a7e\u00a7lBuildMoney\u00a7a\u00a7l v3.9 \u00a7f\u00a7lCommands Menu"));
   }

   @Test
   void reloadTakesInTheEditedFiles() throws Exception {
      start();
      edit("config.yml", "Rewards.XP", false);
      edit("lang.yml", "Reloaded", "&aDone.");
      edit("blocks.yml", "DIRT.Money.min", 5.0, "DIRT.Money.max", 5.0);
      edit("blacklist.yml", "Blacklist", java.util.Arrays.asList("STONE"));
      // The &a written to lang.yml comes back as the section-sign colour code.
      assertTrue(run("buildmoney reload").contains("\u00a7aDone."));
      run("break alice STONE", "break alice DIRT");
      // STONE is now blacklisted and pays nothing, DIRT pays its fixed 5.0, and Rewards.XP false
      // withholds the XP.
      assertTrue(run("balance alice").contains("alice: money 5.0, xp 0"));
   }

   @Test
   void enableAndDisableSwitchTheRewards() throws Exception {
      start();
      assertTrue(run("buildmoney disable").contains("BuildMoney rewards disabled."));
      assertFalse(read("config.yml").getBoolean("Enabled"));
      run("break alice STONE");
      assertTrue(run("buildmoney enable").contains("BuildMoney rewards enabled."));
      run("break alice STONE");
      // Only the break after enable pays, hence a single 2.0 and 1 XP.
      assertTrue(run("balance alice").contains("alice: money 2.0, xp 1"));
   }

   @Test
   void chatAndActionbarNoticesCanBeSwitchedOff() throws Exception {
      // An interval of 1 sends a notice on every break.
      start("NoticeInterval", 1);
      assertTrue(run("buildmoney chatmsg").contains("/buildmoney chatmsg disable"));
      assertTrue(run("buildmoney abmsg").contains("/buildmoney abmsg disable"));
      assertTrue(run("buildmoney chatmsg disable").contains("Chat messages disabled."));
      String notice = run("break alice STONE");
      assertFalse(notice.contains("[alice] chat:"));
      assertTrue(notice.contains("[alice] action bar:"));
      assertTrue(run("buildmoney abmsg disable").contains("Actionbar messages disabled."));
      assertFalse(run("break alice STONE").contains("[alice] action bar:"));
      run("buildmoney chatmsg enable", "buildmoney abmsg enable");
      notice = run("break alice STONE");
      assertTrue(notice.contains("[alice] chat:") && notice.contains("[alice] action bar:"));
   }

   @Test
   void minAndMaxWriteTheRewardRange() throws Exception {
      start();
      // min takes money then XP; max is given money only, so MaxReward.XP keeps start's 1.
      assertTrue(run("buildmoney min 0.5 2").contains("Minimum reward set."));
      assertTrue(run("buildmoney max 1.5").contains("Maximum reward set."));
      // Bad input is refused before anything is saved: the asserts below still read 0.5 and 1.5.
      assertTrue(run("buildmoney max lots").contains("The money amount must be a number."));
      assertTrue(run("buildmoney min 1 many").contains("The XP amount must be a whole number."));
      FileConfiguration config = read("config.yml");
      assertEquals(0.5, config.getDouble("MinReward.Money"));
      assertEquals(2, config.getInt("MinReward.XP"));
      assertEquals(1.5, config.getDouble("MaxReward.Money"));
      assertEquals(1, config.getInt("MaxReward.XP"));
      // A minimum above the maximum is what a block pays.
      run("buildmoney min 3", "break alice STONE");
      // Money min 3.0 is over max 1.5 and XP min 2 is over max 1, so 3.0 and 2 are paid.
      assertTrue(run("balance alice").contains("alice: money 3.0, xp 2"));
   }

   @Test
   void updateWritesTheCooldownSettings() throws Exception {
      start("BlockCooldown", null);
      assertTrue(run("buildmoney update").contains("Configs updated."));
      assertTrue(read("config.yml").getBoolean("BlockCooldown.Enabled"));
      assertEquals(1000, read("config.yml").getInt("BlockCooldown.TimeMilis"));
   }

   @Test
   void aPlayerWhoQuitsStartsTheNoticeCountAgain() throws Exception {
      start("NoticeInterval", 2);
      run("break alice STONE", "quit alice", "join alice");
      // The quit dropped alice's count, so this break starts a new interval and the next notice's
      // 4.0 leaves out the pre-quit 2.0.
      assertFalse(run("break alice STONE").contains("Last"));
      assertTrue(run("break alice STONE").contains("Last 2 blocks: \u00a7e4.0 coins 2 XP"));
   }
}
