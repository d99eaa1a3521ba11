/*
 * Checks how breaking and placing blocks pay: the amounts, the blocks.yml ranges and console
 * commands, the checks that block a payout, the day limits and group bonus, the interval notices
 * and bad ranges. Results are read through the balance line and players.yml, and start pays 2.0
 * money and 1 XP a block.
 */
package com.calrorel.BuildMoney;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.Test;

class RewardsTest extends ServerTest {

   @Test
   void breakingPaysMoneyAndXpAndKeepsTheDaysTotals() throws Exception {
      start();
      run("break alice STONE", "break alice STONE");
      assertTrue(run("balance alice").contains("alice: money 4.0, xp 2"));
      assertEquals(4.0, read("players.yml").getDouble("alice.Money"));
      assertEquals(2, read("players.yml").getInt("alice.XP"));
   }

   @Test
   void placingPaysTheBlocksOwnRange() throws Exception {
      start();
      edit("blocks.yml", "STONE.Money.min", 3.0, "STONE.Money.max", 3.0, "STONE.XP.min", 4, "STONE.XP.max", 4);
      // The edit counts only after reload; placing STONE then pays its own 3.0 and 4 XP, not the
      // config range.
      run("buildmoney reload", "place alice STONE");
      assertTrue(run("balance alice").contains("alice: money 3.0, xp 4"));
   }

   @Test
   void aNegativeRangeIsWhatPlacingCosts() throws Exception {
      start();
      // From 25, the first TNT place takes 20.0 and leaves 5.0.
      assertFalse(run("money alice 25", "place alice TNT").contains("cancelled"));
      // Holding 5.0, alice is refused this place: the event is cancelled and nothing is taken.
      String refused = run("place alice TNT");
      assertTrue(refused.contains("[alice] chat: \u00a7cYou need 20.0 coins to place this block."));
      assertTrue(refused.contains("place of TNT by alice was cancelled"));
      assertTrue(run("balance alice").contains("alice: money 5.0, xp 0"));
   }

   @Test
   void commandRewardsAreRunByTheConsole() throws Exception {
      start();
      // Each command entry's min and max give the amount in its command, 2 and 1.5 here.
      edit("blocks.yml", "DIAMOND_ORE.Commands.1.Chance", 0, "DIAMOND_ORE.Commands.1.min", 2, "DIAMOND_ORE.Commands.1.max", 2, "DIAMOND_ORE.Commands.2.min", 1.5, "DIAMOND_ORE.Commands.2.max", 1.5);
      run("buildmoney reload");
      String printed = run("break alice DIAMOND_ORE");
      // A Chance of 0 counts as 100.
      assertTrue(printed.contains("CONSOLE ran: give alice diamond 2"));
      assertTrue(printed.contains("CONSOLE ran: say alice found 1.5 gems"));
      // A negative Chance never runs the command.
      edit("blocks.yml", "DIAMOND_ORE.Commands.1.Chance", -1);
      run("buildmoney reload");
      assertFalse(run("break alice DIAMOND_ORE").contains("give alice"));
   }

   @Test
   void onlyAllowedPlayersWorldsModesAndBlocksAreRewarded() throws Exception {
      start("GameMode", "SURVIVAL");
      run("join bob world_nether", "perm bob buildmoney.use.break", "perm bob buildmoney.reward.money");
      run("join carol", "perm carol buildmoney.reward.money");
      run("join dave world CREATIVE", "perm dave buildmoney.use.break", "perm dave buildmoney.reward.money");
      // Nobody is paid: bob is in world_nether, carol lacks buildmoney.use.break, dave plays
      // CREATIVE under GameMode SURVIVAL, and alice breaks BEDROCK.
      run("break bob STONE", "break carol STONE", "break dave STONE", "break alice BEDROCK");
      for (String player : new String[] {"alice", "bob", "carol", "dave"}) {
         assertTrue(run("balance " + player).contains("money 0.0"), player);
      }
      // A break that another listener cancels pays nothing.
      console.getServer().registerEvents(new Canceller(), plugin);
      run("break alice STONE");
      assertTrue(run("balance alice").contains("money 0.0"));
   }

   public static class Canceller implements Listener {

      @EventHandler
      public void onBreak(BlockBreakEvent e) {
         e.setCancelled(true);
      }
   }

   @Test
   void dayLimitsStopPaymentAndGroupsGetTheirBonus() throws Exception {
      start("DayLimit.Money", 3.0, "DayLimit.XP", 2, "MinReward.XP", 10, "MaxReward.XP", 10);
      // vip raises both rewards by a tenth here, 2.0 to 2.2 and 10 XP to 11. Limits are checked
      // against the totals before a break, so this break pays 11 XP despite the XP limit of 2.
      run("group alice vip", "break alice STONE");
      assertTrue(run("balance alice").contains("alice: money 2.2, xp 11"));
      // The third break pays nothing, because the money total of 4.4 is past the 3.0 limit.
      run("break alice STONE", "break alice STONE");
      // The second break pays money only: 11 XP already reach the XP limit.
      assertTrue(run("balance alice").contains("alice: money 4.4, xp 11"));
   }

   @Test
   void everyIntervalThePlayerGetsANotice() throws Exception {
      start("NoticeInterval", 2);
      // With an interval of 2, the first break sends no notice.
      assertFalse(run("break alice STONE").contains("Last"));
      String notice = run("break alice STONE");
      assertTrue(notice.contains("[alice] chat: \u00a7aLast 2 blocks: \u00a7e4.0 coins 2 XP"));
      assertTrue(notice.contains("[alice] action bar: \u00a7aLast 2 blocks: \u00a7e4.0 coins 2 XP"));
      assertTrue(notice.contains("[alice] sound: ENTITY_EXPERIENCE_ORB_PICKUP volume 1.0 pitch 1.0"));
      // The interval totals start again.
      assertTrue(run("break alice STONE", "break alice STONE").contains("Last 2 blocks: \u00a7e4.0 coins 2 XP"));
      // The currency word is lang.yml's Money.
      edit("lang.yml", "Money", "$");
      run("buildmoney reload");
      assertTrue(run("break alice STONE", "break alice STONE").contains("Last 2 blocks: \u00a7e4.0 $ 2 XP"));
   }

   @Test
   void aBadCustomRangeStopsThePayout() throws Exception {
      start();
      // STONE has a min above its max, DIRT a min that is not a number, and SAND an XP min without
      // a max, so reading each range throws.
      edit("blocks.yml", "STONE.Money.min", 5.0, "STONE.Money.max", 1.0, "DIRT.Money.min", "lots", "DIRT.Money.max", 1.0, "SAND.XP.min", 1);
      run("buildmoney reload", "break alice STONE", "break alice DIRT");
      // A bad money range withholds the XP as well.
      assertTrue(run("balance alice").contains("alice: money 0.0, xp 0"));
      // Money comes before XP, so a bad XP range stops only what follows it.
      run("break alice SAND");
      assertTrue(run("balance alice").contains("alice: money 2.0, xp 0"));
   }
}
