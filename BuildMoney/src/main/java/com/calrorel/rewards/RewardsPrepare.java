/*
 * Grants rewards to a player for a block event, and the constructor does all the work. Money,
 * vanilla XP and console-command rewards each run only if their config switch is on and the player
 * has the matching permission. Money and XP amounts come from the block's custom range if it has
 * one, or else from the global MinReward/MaxReward range. Both are then scaled by the player's
 * bonus multiplier. The block count is updated once at the end, and only if money or XP was
 * actually granted.
 */
package com.calrorel.rewards;

import com.calrorel.BuildMoney.BuildMoney;
import com.calrorel.BuildMoney.Messenger;
import com.calrorel.BuildMoney.PluginManager;
import com.calrorel.BuildMoney.Utils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class RewardsPrepare {

	public RewardsPrepare(Player player, Block block, BlockEvent e) {
		PluginManager pm = new PluginManager();
		boolean updateCount = false;
		
		// Money
		if (BuildMoney.config.getConfig().getBoolean("Rewards.Money")) {
			if (BuildMoney.vault.getPermissions().playerHas(player, "buildmoney.reward.money")) {
				double reward = 0;
				if (pm.hasCustomReward(Utils.getStringIdFromItem(block)) && pm.hasCustomMoneyReward(Utils.getStringIdFromItem(block))) {
					List<Double> rewardRange;
					try {
						rewardRange = Utils.getDoubleRangeCustomReward(Utils.getStringIdFromItem(block) + ".Money");
					} catch (Exception e1) {
						e1.printStackTrace();
						// A failed range lookup ends the whole constructor, so the XP and command
						// rewards are skipped for this event as well.
						return;
					}
					// The amount is rounded to two decimals before the bonus is applied, so a
					// 1.005 range result is rounded before being multiplied.
					reward = Utils.round(pm.getFinalMoneyReward(rewardRange), 2);
				} else {
					List<Double> rewardRange = Arrays.asList(BuildMoney.config.getConfig().getDouble("MinReward.Money"), BuildMoney.config.getConfig().getDouble("MaxReward.Money"));
					reward = Utils.round(pm.getFinalMoneyReward(rewardRange), 2);
				}
				// A negative amount is charged only for placements, and both branches return
				// early. That skips XP, commands and the count update, and an unpaid placement is
				// cancelled.
				if (reward < 0 && (e instanceof BlockPlaceEvent)) {
					if (BuildMoney.vault.getEconomy().has(player, Math.abs(reward))) {
						BuildMoney.vault.getEconomy().withdrawPlayer(player, Math.abs(reward));
						return;
					} else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("NotEnoughMoney").replaceAll("<moneyamount>", String.valueOf(Math.abs(reward)))));
						((BlockPlaceEvent) e).setCancelled(true);
						return;
					}
				} else {
					// The daily cap is checked before the bonus is applied, and the multiplied
					// amount is credited. For example, 1.50 with a bonus of 2.0 deposits 3.00.
					if (!pm.hasReachedDailyMoney(player.getName())) {
						reward = reward * pm.getBonusReward(player.getName());//bonus reward
						if (reward != 0) {
							BuildMoney.vault.getEconomy().depositPlayer(player, reward);
							pm.updateMoneyToday(player.getName(), reward);
							pm.updateMoneyTemp(player.getName(), reward);
							updateCount = true;
						}
					}
				}
			}
		}

		// XP
		if (BuildMoney.config.getConfig().getBoolean("Rewards.XP")) {
			if (BuildMoney.vault.getPermissions().playerHas(player, "buildmoney.reward.vanillaxp")) {
				if (!pm.hasReachedDailyXP(player.getName())) {
					int reward = 0;
					if (pm.hasCustomReward(Utils.getStringIdFromItem(block)) && pm.hasCustomXPReward(Utils.getStringIdFromItem(block))) {
						List<Integer> rewardRange;
						try {
							rewardRange = Utils.getIntRangeCustomReward(Utils.getStringIdFromItem(block) + ".XP");
						} catch (Exception e1) {
							e1.printStackTrace();
							return;
						}
						reward = pm.getFinalXPReward(rewardRange);
					} else {
						List<Integer> rewardRange = Arrays.asList(BuildMoney.config.getConfig().getInt("MinReward.XP"), BuildMoney.config.getConfig().getInt("MaxReward.XP"));
						reward = pm.getFinalXPReward(rewardRange);
					}
					// The cast truncates toward zero, so 5 XP with a 1.5 bonus gives 7, not 8.
					reward = (int) (reward * pm.getBonusReward(player.getName()));//bonus reward
					if (reward != 0) {
						player.giveExp(reward);
						pm.updateXPToday(player.getName(), reward);
						pm.updateXPTemp(player.getName(), reward);
						updateCount = true;
					}
				}
			}
		}

		// Commands reward
		if (BuildMoney.config.getConfig().getBoolean("Rewards.Commands")) {
			if (BuildMoney.vault.getPermissions().playerHas(player, "buildmoney.reward.command")) {
				if (pm.hasCustomCommandReward(Utils.getStringIdFromItem(block))) {
					Map<String, Double> rewards = pm.prepareCommandRewards(Utils.getStringIdFromItem(block), player.getName());

					if (rewards.size() > 0) {
						Iterator<Map.Entry<String, Double>> it = rewards.entrySet().iterator();
						Map.Entry<String, Double> rewardCommand;
						while (it.hasNext()) {
							rewardCommand = it.next();
							double chance = rewardCommand.getValue();
							// The draw lies in [0, 100), so a chance of 100 always runs the
							// command and a chance of 25 runs it about a quarter of the time. Each
							// command is rolled independently.
							double number = ThreadLocalRandom.current().nextDouble(100.0);
							if (number <= chance) {
								Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), rewardCommand.getKey());
							}
						}
					}
				}
			}
		}
		// This runs at most once per event, even when both money and XP were granted.
		if (updateCount) {
			pm.updateCount(player.getName());
		} // add block count
	}
}
