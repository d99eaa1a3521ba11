/*
 * Keeps the plugin's settings and reward bookkeeping in static fields of BuildMoney and
 * TempRewardsHolder, backed by the config, lang, blocks, blacklist and players files. Methods that
 * change a setting reload the file, set one key, save and reload again. Reward amounts are drawn
 * from configured ranges and scaled by group bonuses. The amounts are added both to per-player
 * daily totals, which are saved to the players file, and to interval totals, which are kept only
 * in memory. updateCount links those interval totals to notices: every NoticeInterval calls it
 * sends the text built by prepareMessage, plays an optional sound and zeroes the interval totals.
 */
package com.calrorel.BuildMoney;

import com.calrorel.BuildMoney.Actionbar.Actionbar;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_13_R1;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_13_R2;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_14_R1;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_15_R1;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_16_R1;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_16_R2;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_16_R3;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_17_R1;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_18_R1;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_18_R2;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_19_R1;
import com.calrorel.rewards.TempRewardsHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class PluginManager
{
	public void reloadPlugin()
	{
		// Each file is reloaded before it is saved, so the save writes back what was just read
		// from disk rather than stale memory. The cached values below are then rebuilt, and a
		// GameMode other than SURVIVAL, CREATIVE, ADVENTURE or ALL (case ignored) is stored as
		// ALL.
		BuildMoney.config.reloadConfig();
		BuildMoney.config.saveConfig();
		BuildMoney.lang.reloadConfig();
		BuildMoney.lang.saveConfig();
		BuildMoney.blocks.reloadConfig();
		BuildMoney.blocks.saveConfig();
		BuildMoney.blacklist.reloadConfig();
		BuildMoney.blacklist.saveConfig();
		BuildMoney.players.reloadConfig();
		BuildMoney.players.saveConfig();

		//game mode
		if (!BuildMoney.config.getConfig().getString("GameMode").equalsIgnoreCase("SURVIVAL") && !BuildMoney.config.getConfig().getString("GameMode").equalsIgnoreCase("CREATIVE") && !BuildMoney.config.getConfig().getString("GameMode").equalsIgnoreCase("ADVENTURE") &&  !BuildMoney.config.getConfig().getString("GameMode").equalsIgnoreCase("ALL"))
			BuildMoney.gmset = "ALL";
		else
			BuildMoney.gmset = BuildMoney.config.getConfig().getString("GameMode");
		
		//blacklist
		BuildMoney.blacklistedBlocks = new ArrayList<String>();
		// The list is replaced rather than cleared, so blocks removed from the file stop being
		// blacklisted after a reload.
		if (BuildMoney.blacklist.getConfig().getStringList("Blacklist") != null) 
		{
			for (String block : BuildMoney.blacklist.getConfig().getStringList("Blacklist")) 
			{
				BuildMoney.blacklistedBlocks.add(block);
			}
        }
		//interval
		BuildMoney.interval = BuildMoney.config.getConfig().getInt("NoticeInterval");

        // disabled-worlds
        BuildMoney.disabledWorlds = new ArrayList<>();
        // An empty or missing DisabledWorlds list leaves disabledWorlds empty, so no world is
        // excluded.
        if (BuildMoney.config.getConfig().getStringList("DisabledWorlds") != null && BuildMoney.config.getConfig().getStringList("DisabledWorlds").size() > 0) 
        {
            for (String world : BuildMoney.config.getConfig().getStringList("DisabledWorlds")) 
            {
                BuildMoney.disabledWorlds.add(world);
            }
        }
		
		// These cached cooldown values change only here; updateConfig writes new values to the
		// file without touching them.
		BuildMoney.block_cooldown = BuildMoney.config.getConfig().getBoolean("BlockCooldown.Enabled");
		BuildMoney.block_cooldown_milis = BuildMoney.config.getConfig().getLong("BlockCooldown.TimeMilis");
	}
	
	/**
	 * The reload before set keeps edits made to the file on disk since the last load; the reload
	 * after keeps memory equal to what was saved. The setters below follow the same order.
	 */
	public void togglePlugin(boolean value)
	{
		BuildMoney.config.reloadConfig();
		BuildMoney.config.getConfig().set("Enabled", value);
		BuildMoney.config.saveConfig();
		BuildMoney.config.reloadConfig();
	}
	
	public void toggleChatMessages(boolean value)
	{
		BuildMoney.config.reloadConfig();
		BuildMoney.config.getConfig().set("ChatMessages", value);
		BuildMoney.config.saveConfig();
		BuildMoney.config.reloadConfig();
	}
	
	public void toggleActionbarMessages(boolean value)
	{
		BuildMoney.config.reloadConfig();
		BuildMoney.config.getConfig().set("ActionbarMessages", value);
		BuildMoney.config.saveConfig();
		BuildMoney.config.reloadConfig();
	}
	
	/**
	 * A null XP leaves any existing MinReward.XP untouched, so only the money bound changes.
	 */
	public void setMinReward(float Money, Integer XP)
	{
		BuildMoney.config.reloadConfig();
		BuildMoney.config.getConfig().set("MinReward.Money", Money);
		if (XP != null)
			BuildMoney.config.getConfig().set("MinReward.XP", XP);
		BuildMoney.config.saveConfig();
		BuildMoney.config.reloadConfig();
	}
	
	public void setMaxReward(float Money, Integer XP)
	{
		BuildMoney.config.reloadConfig();
		BuildMoney.config.getConfig().set("MaxReward.Money", Money);
		if (XP != null)
			BuildMoney.config.getConfig().set("MaxReward.XP", XP);
		BuildMoney.config.saveConfig();
		BuildMoney.config.reloadConfig();
	}
	
	public boolean isEnabled()
	{
		return BuildMoney.config.getConfig().getBoolean("Enabled");
	}
	
	public boolean isSwordBreakDisabled()
	{
		return BuildMoney.config.getConfig().getBoolean("DisableSwordBreak");
	}
	
	public boolean hasCustomReward(String block)
	{
		return BuildMoney.blocks.getConfig().contains(block);
	}
	
	/**
	 * Any value stored under block.Money counts. hasCustomReward only checks that the block key
	 * exists, so it is also true for a block with only XP or Commands.
	 */
	public boolean hasCustomMoneyReward(String block)
	{
		if (BuildMoney.blocks.getConfig().getString(block + ".Money") != null)
			return true;
		else
			return false;
	}
	
	public boolean hasCustomXPReward(String block)
	{
		if (BuildMoney.blocks.getConfig().getString(block + ".XP") != null)
			return true;
		else
			return false;
	}
	
	public boolean hasCustomCommandReward(String block)
	{
		return BuildMoney.blocks.getConfig().contains(block + ".Commands");
	}
	
	/**
	 * A total of zero, or a missing total, never counts as reached, so a DayLimit.Money of 0 does
	 * not block anyone. Example: total 50 with limit 50 gives true; total 0 with limit 0 gives
	 * false.
	 */
	public boolean hasReachedDailyMoney(String player)
	{
		if (BuildMoney.players.getConfig().getDouble(player +".Money") != 0 && BuildMoney.players.getConfig().getDouble(player +".Money") >= BuildMoney.config.getConfig().getDouble("DayLimit.Money"))
			return true;
		else
			return false;
	}
	
	public boolean hasReachedDailyXP(String player)
	{
		if (BuildMoney.players.getConfig().getInt(player +".XP") != 0 && BuildMoney.players.getConfig().getInt(player +".XP") >= BuildMoney.config.getConfig().getInt("DayLimit.XP"))
			return true;
		else
			return false;
	}
	
	/**
	 * Needs at least two entries. A first bound equal to or above the second is returned as it
	 * is; otherwise the upper bound is exclusive.
	 */
	public double getFinalMoneyReward(List<Double> range)
	{
		if (range.get(0) >= range.get(1))
			return range.get(0);
		else
			return ThreadLocalRandom.current().nextDouble(range.get(0), range.get(1));
	}
	
	/**
	 * Unlike the money version, the upper bound is inclusive through the +1. Example: [3, 5]
	 * yields 3, 4 or 5, while [5, 5] or [6, 5] returns the first entry. At least two entries are
	 * needed.
	 */
	public int getFinalXPReward(List<Integer> range)
	{
		if (range.get(0) >= range.get(1))
			return range.get(0);
		else
			return ThreadLocalRandom.current().nextInt(range.get(0), range.get(1) + 1);
	}
	
	/**
	 * A missing entry reads as 0 and takes the same path as a stored 0. Example: a stored 2.5 plus
	 * 1.0 is written as 3.5. The players file is written to disk on every call.
	 */
	public void updateMoneyToday(String player, double amount)
	{
		if (BuildMoney.players.getConfig().getDouble(player + ".Money") != 0)
		{
			double value = BuildMoney.players.getConfig().getDouble(player + ".Money");
			value += amount;
			BuildMoney.players.getConfig().set(player + ".Money", value);
		}
		else
			BuildMoney.players.getConfig().set(player + ".Money", amount);
		BuildMoney.players.saveConfig();
		BuildMoney.players.reloadConfig();
	}
	
	public void updateXPToday(String player, int amount)
	{
		if (BuildMoney.players.getConfig().getInt(player + ".XP") != 0)
		{
			int value = BuildMoney.players.getConfig().getInt(player + ".XP");
			value += amount;
			BuildMoney.players.getConfig().set(player + ".XP", value);
		}
		else
			BuildMoney.players.getConfig().set(player + ".XP", amount);
		BuildMoney.players.saveConfig();
		BuildMoney.players.reloadConfig();
	}
	
	/**
	 * The interval total is kept in memory only and is zeroed by updateCount when an interval
	 * ends.
	 */
	public void updateMoneyTemp(String player, double amount)
	{
		if (TempRewardsHolder.tempMoney.containsKey(player))
		{
			double value = TempRewardsHolder.tempMoney.get(player);
			value += amount;
			TempRewardsHolder.tempMoney.put(player, value);
		}
		else
			TempRewardsHolder.tempMoney.put(player, amount);
	}
	
	public void updateXPTemp(String player, int amount)
	{
		if (TempRewardsHolder.tempXP.containsKey(player))
		{
			int value = TempRewardsHolder.tempXP.get(player);
			value += amount;
			TempRewardsHolder.tempXP.put(player, value);
		}
		else
			TempRewardsHolder.tempXP.put(player, amount);
	}
	
	/**
	 * NoticeInterval is read from the config on each call rather than from BuildMoney.interval.
	 * Example with 3: the first two calls store 1 and 2, and the third stores 0 and ends the
	 * interval. With 1, the first call ends it through the else branch. A value of 0 or below is
	 * never matched, so no notice fires.
	 */
	public void updateCount(String player) 
	{
		boolean endInterval = false;
	    if (BlockPlaceBreakCounter.playerCount.containsKey(player)) 
	    {	    		
	        int count = BlockPlaceBreakCounter.playerCount.get(player);
	        count++;
	        if (count == BuildMoney.config.getConfig().getInt("NoticeInterval")) 
	        {
	            BlockPlaceBreakCounter.playerCount.put(player, 0);
	            endInterval = true;
	        } 
	        else 
	        {
	            BlockPlaceBreakCounter.playerCount.put(player, count);
	        }
	    } 
	    else 
	    {
	        int count = 1;
	        if (count == BuildMoney.config.getConfig().getInt("NoticeInterval")) 
	        {
	            BlockPlaceBreakCounter.playerCount.put(player, 0);
	            endInterval = true;
	        } 
	        else 
	        {
	            BlockPlaceBreakCounter.playerCount.put(player, count);
	        }
	    }
	    
	    if (endInterval) 
	    {
	    	// prepareMessage returns null when neither interval total is positive, so no text is
	    	// sent. The sound and the reset below still run.
	    	if (prepareMessage(player) != null)
	    	{
	    		if (BuildMoney.config.getConfig().getBoolean("ChatMessages"))
	        		Bukkit.getPlayer(player).sendMessage(ChatColor.translateAlternateColorCodes('&', prepareMessage(player)));
	        	if (BuildMoney.config.getConfig().getBoolean("ActionbarMessages") && BuildMoney.ab != null)
	        		BuildMoney.ab.sendab(Bukkit.getPlayer(player), ChatColor.translateAlternateColorCodes('&', prepareMessage(player)));	
	    	}
	    	// Sound.valueOf needs an exact enum constant name and throws IllegalArgumentException
	    	// for any other name.
	    	if (Bukkit.getPlayer(player) != null && BuildMoney.config.getConfig().getBoolean("NoticeSound.Enabled"))
	    		Bukkit.getPlayer(player).playSound(Bukkit.getPlayer(player).getLocation(), Sound.valueOf(BuildMoney.config.getConfig().getString("NoticeSound.SoundName")), (float)BuildMoney.config.getConfig().getDouble("NoticeSound.Volume"), (float)BuildMoney.config.getConfig().getDouble("NoticeSound.Pitch"));
	    	// Zeroing the totals makes the next notice cover only rewards earned after this one.
	    	TempRewardsHolder.tempMoney.put(player, 0.0);
	    	TempRewardsHolder.tempXP.put(player, 0);
	    }
	}
	
	/**
	 * Maps the runtime version string to its Actionbar class and returns null for any other
	 * string. updateCount skips actionbar output when BuildMoney.ab is null.
	 */
	public Actionbar setupActionbar()
	{
		String version = BuildMoney.checkVersion();
 		
    	Messenger.sendInfo("Detected version: "+ version);
		
		if (version.equals("v1_19_R1")) 
			return new Actionbar_1_19_R1();
		if (version.equals("v1_18_R2")) 
			return new Actionbar_1_18_R2();
		if (version.equals("v1_18_R1")) 
			return new Actionbar_1_18_R1();
		if (version.equals("v1_17_R1")) 
			return new Actionbar_1_17_R1();
		if (version.equals("v1_16_R3")) 
			return new Actionbar_1_16_R3();
		if (version.equals("v1_16_R2")) 
			return new Actionbar_1_16_R2();
	    if (version.equals("v1_16_R1")) 
	    	return new Actionbar_1_16_R1();
	    if (version.equals("v1_15_R1")) 
	    	return new Actionbar_1_15_R1();
	    if (version.equals("v1_14_R1")) 
	    	return new Actionbar_1_14_R1();
	    if (version.equals("v1_13_R2")) 
	    	return new Actionbar_1_13_R2();
	    if (version.equals("v1_13_R1")) 
	    	return new Actionbar_1_13_R1();
	    
	    Messenger.sendWarning("Actionbar will not work on this server version.");
	    
	    return null;
	}
	
	/**
	 * Both placeholders are always handled: a positive total fills its placeholder with the amount
	 * and the lang word, while a zero or missing total blanks it. Example: tempXP 7 with no money
	 * fills <xpamount> with "7 " plus the XP text and empties <moneyamount>. <interval> is
	 * replaced only when some reward is positive, and otherwise null is returned, so the
	 * placeholder is never shown unfilled.
	 */
	public String prepareMessage(String player)
	{
		String message  = Messenger.getText("IntervalMessage");
		boolean noRewards = true;
		if (TempRewardsHolder.tempMoney.containsKey(player))
		{
			if (TempRewardsHolder.tempMoney.get(player) > 0.00)
			{
				message = message.replace("<moneyamount>", String.valueOf(Utils.round(TempRewardsHolder.tempMoney.get(player), 2) + " " + Messenger.getText("Money")));
				noRewards = false;
				message = message.replaceAll("<interval>", String.valueOf(BuildMoney.interval));
			}
			else
			{
				message = message.replaceAll("<moneyamount>", "");
			}				
		}
		else
			message = message.replaceAll("<moneyamount>", "");
		
		if (TempRewardsHolder.tempXP.containsKey(player))
		{
			if (TempRewardsHolder.tempXP.get(player) > 0)
			{
				message = message.replace("<xpamount>", String.valueOf(TempRewardsHolder.tempXP.get(player)) + " " + Messenger.getText("XP"));
				noRewards = false;
				message = message.replaceAll("<interval>", String.valueOf(BuildMoney.interval));
			}
			else
			{
				message = message.replaceAll("<xpamount>", "");
			}				
		}
		else
			message = message.replaceAll("<xpamount>", "");
		
		if (!noRewards)
			return message;
		else
			return null;
	}
	
	/**
	 * The world name must match a DisabledWorlds entry exactly, including case.
	 */
	public boolean isInDisabledWorld(Player player)
	{
        if (BuildMoney.disabledWorlds.contains(player.getWorld().getName()))
            return true;
        else
            return false;
	}
	
	/**
	 * Entries are read under keys 1, 2, 3 and so on until the first missing Command, so with keys
	 * 1, 2 and 4 entry 4 is never read. <randomInt> takes precedence: a command that holds both
	 * placeholders gets only the integer filled. The map is keyed by the final command text, so
	 * two entries that produce the same text collapse into one and the later chance wins.
	 */
	public Map<String, Double> prepareCommandRewards(String block, String player)
	{
		Map<String, Double> map = new HashMap<String, Double>();
		for (int i = 1; BuildMoney.blocks.getConfig().getString(block + ".Commands." + i + ".Command") != null; i++)
		{
			String readyCommand;
			if (BuildMoney.blocks.getConfig().getString(block + ".Commands." + i + ".Command").contains("<randomInt>"))
				readyCommand = BuildMoney.blocks.getConfig().getString(block + ".Commands." + i + ".Command").replaceAll("<randomInt>", String.valueOf(Utils.randomInt(BuildMoney.blocks.getConfig().getInt(block + ".Commands." + i + ".min"), BuildMoney.blocks.getConfig().getInt(block + ".Commands." + i + ".max")))).replaceAll("<player>", player);
			else if (BuildMoney.blocks.getConfig().getString(block + ".Commands." + i + ".Command").contains("<randomFloat>"))
				readyCommand = BuildMoney.blocks.getConfig().getString(block + ".Commands." + i + ".Command").replaceAll("<randomFloat>", String.valueOf(Utils.randomDouble(BuildMoney.blocks.getConfig().getDouble(block + ".Commands." + i + ".min"), BuildMoney.blocks.getConfig().getDouble(block + ".Commands." + i + ".max")))).replaceAll("<player>", player);
			else
				readyCommand = BuildMoney.blocks.getConfig().getString(block + ".Commands." + i + ".Command").replaceAll("<player>", player);
			// A missing Chance reads as 0, and 0 is treated as 100, so an entry without a chance
			// always qualifies.
			double chance = BuildMoney.blocks.getConfig().getDouble(block + ".Commands." + i + ".Chance");
			if (chance == 0.00)
				chance = 100.00;
			map.put(readyCommand, chance);
		}
		return map;
	}
	
	/**
	 * Starts at 1.0 and adds percent/100 for each of the player's groups that has a non-zero
	 * bonus. Example: groups with 20 and 10 give 1.30. It stays 1.0 for an offline player or when
	 * the permission system has no groups.
	 */
	public double getBonusReward(String player)
	{
		double bonus = 1.00;
		if (BuildMoney.vault.getPermissions().hasGroupSupport() && Bukkit.getPlayer(player) != null)
        {
			for (String group: BuildMoney.vault.getPermissions().getPlayerGroups(Bukkit.getPlayer(player)))
				if (BuildMoney.config.getConfig().getDouble("GroupRewardBonusPercent." + group) != 0.00)
					bonus = bonus + (BuildMoney.config.getConfig().getDouble("GroupRewardBonusPercent." + group)/100);
			return bonus;
        }                
		return bonus;
	}

	/**
	 * Overwrites both cooldown keys with true and 1000 whatever they held. The cached
	 * block_cooldown values change only on the next reloadPlugin.
	 */
	public void updateConfig()
	{
		BuildMoney.config.getConfig().set("BlockCooldown.Enabled", true);
		BuildMoney.config.getConfig().set("BlockCooldown.TimeMilis", 1000);
		BuildMoney.config.saveConfig();
		BuildMoney.config.reloadConfig();
	}
}
