/*
 * Pays players Vault money and vanilla XP for placing and breaking blocks, capped by per-player
 * daily totals kept in players.yml. onEnable loads the four YAML files, stamps or rolls over the
 * stored date, hooks the Vault economy and permission services, caches settings through
 * getConfigValues and picks an action bar sender that matches the server package. The place and
 * break listeners filter by plugin switch, cancellation, world, permission and game mode before
 * calling rewardPlace or rewardBreak. Those methods roll random amounts, apply the daily caps,
 * deposit, save the new totals and hand off to placeCount or breakCount. The count methods batch
 * in-memory notices per player until NoticeInterval actions. /buildmoney subcommands edit
 * config.yml.
 */
package com.calrorel.BuildMoney;

import com.calrorel.BuildMoney.Actionbar.Actionbar;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_10_R1;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_11_R1;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_12_R1;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_8_R1;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_8_R2;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_8_R3;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_9_R1;
import com.calrorel.BuildMoney.Actionbar.Actionbar_1_9_R2;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Registered as its own listener in onEnable, so the plugin instance handles block, quit and
 * command events itself.
 */
public final class BuildMoney extends JavaPlugin implements Listener {

	/**
	 * Assigned in onEnable after the config files load but before getConfigValues, which logs
	 * through it.
	 */
	public Logger log;
	/**
	 * Each manager wraps one YAML file; all four are created at the top of onEnable before
	 * anything reads them.
	 */
	ConfigManager config;
	ConfigManager messages;
	ConfigManager blocks;
	ConfigManager players;
	/**
	 * Daily money cap, cached by getConfigValues, so DayLimit edits take effect only after a
	 * reload.
	 */
	double moneylimit;
	/**
	 * Daily XP cap, compared against the player's XP total stored in players.yml.
	 */
	int xplimit;
	/**
	 * Gives the day as yyyy-MM-dd text, which is compared as a plain string with players.yml's
	 * Date entry.
	 */
	DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	String date;
	/**
	 * Holds SURVIVAL, CREATIVE, ADVENTURE or ALL in whatever case config.yml used; the listeners
	 * compare it case-insensitively.
	 */
	String gmset;
	//Notification messages start
	Map<Player, Integer> placecounts = new HashMap<Player, Integer>();
	Map<Player, Integer> breakcounts = new HashMap<Player, Integer>();
	/**
	 * Money and XP gathered since the last notice, for place and for break separately; reset and
	 * removed together with the counts.
	 */
	Map<Player, Double> moneycollectedplace = new HashMap<Player, Double>();
	Map<Player, Double> moneycollectedbreak = new HashMap<Player, Double>();
	Map<Player, Integer> xpcollectedplace = new HashMap<Player, Integer>();
	Map<Player, Integer> xpcollectedbreak = new HashMap<Player, Integer>();
	boolean moneyreward;
	boolean xpreward;
	/**
	 * True only when setupActionbar found a sender; it guards every use of actionbar, which stays
	 * null otherwise.
	 */
	boolean abwork;
	/**
	 * Shared by placeCount and breakCount; each call sets both before reading them.
	 */
	boolean playsound;
	boolean sendmsg;
	//Notification messages end
	double moneymin;
	double moneymax;
	double xpmin;
	double xpmax;
	String rewardtype;
	/**
	 * Chosen by setupActionbar from the server package version.
	 */
	private Actionbar actionbar;
	/**
	 * Static so getEconomy can hand out the provider that setupEconomy found.
	 */
	private static Economy econ = null;
	/**
	 * Static like econ; set by setupPermissions and read by the command and block handlers.
	 */
	public static Permission perms = null;
	/**
	 * Permission nodes checked through Vault: place and break gate rewards, admin gates every
	 * subcommand.
	 */
	public String BMPlace = "buildmoney.use.place";
	public String BMBreak = "buildmoney.use.break";
	public String BMAdmin = "buildmoney.admin";
	public String BMRewardMoney = "buildmoney.reward.money";
	public String BMRewardXP = "buildmoney.reward.vanillaxp";

	@Override
	public void onDisable() {
	}

	@Override
	public void onEnable() {
		// Files are created first because the date check and getConfigValues below both read them.
		this.config = new ConfigManager(this, "config.yml");
		this.messages = new ConfigManager(this, "messages.yml");
		this.blocks = new ConfigManager(this, "blocks.yml");
		this.players = new ConfigManager(this, "players.yml");
		this.config.getConfig();
		this.config.saveDefaultConfig(false);
		this.messages.getConfig();
		this.messages.saveDefaultConfig(false);
		this.blocks.getConfig();
		this.blocks.saveDefaultConfig(false);
		this.players.getConfig();
		this.players.saveDefaultConfig(false);
		// Today's date, formatted for comparison with the Date stored in players.yml.
		date = LocalDateTime.now().format(formatter);
		String filedate = players.getConfig().getString("Date");
		// A missing or empty Date just stamps today; a different date takes the
		// saveDefaultConfig(true) path first and then stamps today.
		if (filedate == null || filedate.equals("")) {
			players.getConfig().set("Date", date);
			players.saveConfig();
			players.reloadConfig();
		} else if (!filedate.equals(this.date)) {
			players.saveDefaultConfig(true);
			players.reloadConfig();
			players.getConfig().set("Date", date);
			players.saveConfig();
			players.reloadConfig();
		}
		// Set here, after the date check, since nothing before this line logs.
		log = getLogger();
		// Listeners are registered before the Vault check; if that check fails the plugin is
		// disabled straight away.
		Bukkit.getPluginManager().registerEvents(this, this);
		// Without an economy, return early so permissions, cached settings and the action bar are
		// never set up.
		if (!setupEconomy()) {
			log.severe(ChatColor.RED + "Vault dependency not found! Disabling plugin :(");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		setupPermissions();
		// Fills gmset and the daily limits the reward methods depend on, so it must run before any
		// block event can pay out.
		getConfigValues();
		// A false result leaves actionbar null and abwork false, so the count methods skip the
		// action bar path.
		if (setupActionbar()) {
			abwork = true;
		} else {
			log.info("(i) You are running server version < 1.8 or other incompatible version, Actionbar will not work.");
			log.info("If you are running server version higher than this plugin supports, check for update on spigot/bukkitdev.");
			log.info("This version of plugin supports Actionbar on: 1.8-1.12.2");
			abwork = false;
		}
	}

	/**
	 * Also reruns the date rollover check against today's date, because the reload command calls
	 * this.
	 */
	public void getConfigValues() {
		log.info("Enabled: " + isPluginEnabled());
		log.info("Gamemode: " + config.getConfig().getString("gamemode"));
		// Example: "creative" is kept as written and matched case-insensitively later; "SPECTATOR"
		// or any other word falls back to ALL.
		if ((config.getConfig().getString("gamemode").equalsIgnoreCase("SURVIVAL"))
				|| (config.getConfig().getString("gamemode").equalsIgnoreCase("CREATIVE"))
				|| (config.getConfig().getString("gamemode").equalsIgnoreCase("ADVENTURE"))
				|| (config.getConfig().getString("gamemode").equalsIgnoreCase("ALL"))) {
			gmset = config.getConfig().getString("gamemode");
		} else {
			gmset = "ALL";
		}
		log.info("Chat Messages: " + config.getConfig().getBoolean("chatMessages"));
		log.info("Actionbar messages: " + config.getConfig().getBoolean("actionbarMessages"));
		// Limits are cached here and not reread per event.
		moneylimit = config.getConfig().getDouble("DayLimit.Money");
		xplimit = config.getConfig().getInt("DayLimit.XP");
		log.info("Money limit today: " + config.getConfig().getDouble("DayLimit.Money"));
		log.info("XP limit today: " + config.getConfig().getInt("DayLimit.XP"));
		// Only logged here; the block listeners reread DisabledWorlds on each event.
		List<String> DisabledWorlds = config.getConfig().getStringList("DisabledWorlds");
		for (String s : DisabledWorlds) {
			log.info("Disabled world: " + s);
		}
		// Rerunning the check here lets a reload that happens after midnight start the new day's
		// totals.
		date = LocalDateTime.now().format(formatter);
		String filedate = players.getConfig().getString("Date");
		if (filedate == null || filedate.equals("")) {
			players.getConfig().set("Date", date);
			players.saveConfig();
			players.reloadConfig();
		} else if (!filedate.equals(this.date)) {
			players.saveDefaultConfig(true);
			players.reloadConfig();
			players.getConfig().set("Date", date);
			players.saveConfig();
			players.reloadConfig();
		}
	}

	/**
	 * Returns true only when the Vault plugin is present, an Economy registration exists and its
	 * provider is non-null; the provider goes into the static econ.
	 */
	private boolean setupEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		// Vault can be installed with no economy plugin behind it, so the registration is checked
		// separately.
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		if (econ != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stores the registered Permission provider in the static perms for the handlers' has checks.
	 */
	private boolean setupPermissions() {
		RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
		perms = rsp.getProvider();
		if (perms != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Read from config.yml on every call, so the enable and disable commands take effect at once
	 * without a reload.
	 */
	public boolean isPluginEnabled() {
		return config.getConfig().getBoolean("enabled");
	}

	/**
	 * Dispatches on args[0]. Every branch allows holders of buildmoney.admin or the console and
	 * returns true once handled. Unknown subcommands, chatmsg or abmsg without a second word, and
	 * unparsable numbers return false, which makes Bukkit show the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		if (command.getName().equalsIgnoreCase("buildmoney")) {
			// With no arguments, admins get the command menu and everyone else gets the
			// NoPermission message.
			if (args.length < 1) {
				if (perms.has(sender, BMAdmin) || sender instanceof ConsoleCommandSender) {
					sender.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "BuildMoney" + ChatColor.GREEN
							+ ChatColor.BOLD + " v" + this.getDescription().getVersion() + " " + ChatColor.WHITE
							+ ChatColor.BOLD + "Commands Menu");
					sender.sendMessage(ChatColor.BLUE + "  /buildmoney reload " + ChatColor.WHITE + "- Reload plugin.");
					sender.sendMessage(ChatColor.BLUE + "  /buildmoney enable/disable " + ChatColor.WHITE
							+ "- Enable/Disable plugin.");
					sender.sendMessage(ChatColor.BLUE + "  /buildmoney chatmsg enable/disable " + ChatColor.WHITE
							+ "- Enable/Disable chat messages.");
					sender.sendMessage(ChatColor.BLUE + "  /buildmoney abmsg enable/disable " + ChatColor.WHITE
							+ "- Enable/Disable chat messages.");
					sender.sendMessage(
							ChatColor.BLUE + "  /buildmoney min <amount> " + ChatColor.WHITE + "- Set minimum reward.");
					sender.sendMessage(
							ChatColor.BLUE + "  /buildmoney max <amount> " + ChatColor.WHITE + "- Set maximum reward.");
				} else {
					sender.sendMessage(ChatColor.RED + messages.getConfig().getString("NoPermission"));
				}
				return true;
			}
			// reloadPlugin refreshes the files and getConfigValues then recaches gmset, the limits
			// and the date; the order matters because the cache reads the freshly loaded files.
			if ((args.length > 0) && (args[0].equalsIgnoreCase("reload"))) {
				if (perms.has(sender, BMAdmin) || sender instanceof ConsoleCommandSender) {
					reloadPlugin();
					this.getConfigValues();
					log.info("Plugin reloaded.");
					sender.sendMessage(ChatColor.YELLOW + "" + messages.getConfig().getString("Reloaded"));
				} else {
					sender.sendMessage(ChatColor.RED + messages.getConfig().getString("NoPermission"));
				}
				return true;
			}
			if ((args.length > 0) && (args[0].equalsIgnoreCase("enable"))) {
				if (perms.has(sender, BMAdmin) || sender instanceof ConsoleCommandSender) {
					// Reloading before the set keeps manual edits to config.yml from being
					// overwritten by stale memory; the reload after the save brings memory back in
					// line with the disk.
					config.reloadConfig();
					config.getConfig().set("enabled", true);
					config.saveConfig();
					config.reloadConfig();
					sender.sendMessage(ChatColor.YELLOW + "" + messages.getConfig().getString("Activated")
							+ ChatColor.BLUE + "/buildmoney disable.");
					log.info("Plugin has been activated.");
				} else {
					sender.sendMessage(ChatColor.RED + messages.getConfig().getString("NoPermission"));
				}
				return true;
			}
			if ((args.length > 0) && (args[0].equalsIgnoreCase("disable"))) {
				if (perms.has(sender, BMAdmin) || sender instanceof ConsoleCommandSender) {
					config.reloadConfig();
					config.getConfig().set("enabled", false);
					config.saveConfig();
					config.reloadConfig();
					sender.sendMessage(ChatColor.YELLOW + "" + messages.getConfig().getString("Deactivated")
							+ ChatColor.BLUE + "/buildmoney enable.");
					log.info("Plugin has been deactivated.");
				} else {
					sender.sendMessage(ChatColor.RED + messages.getConfig().getString("NoPermission"));
				}
				return true;
			}
			// The two-word toggles need args.length > 1, so a bare "chatmsg" falls through to the
			// final return false.
			if ((args.length > 1) && (args[0].equalsIgnoreCase("chatmsg")) && (args[1].equalsIgnoreCase("enable"))) {
				if (perms.has(sender, BMAdmin) || sender instanceof ConsoleCommandSender) {
					config.reloadConfig();
					config.getConfig().set("chatMessages", true);
					config.saveConfig();
					config.reloadConfig();
					sender.sendMessage(
							ChatColor.YELLOW + "Chat messages have been enabled. You can disable them by typing "
									+ ChatColor.BLUE + "/buildmoney chatmsg disable.");
					log.info("Chat messages have been enabled.");
				} else {
					sender.sendMessage(ChatColor.RED + messages.getConfig().getString("NoPermission"));
				}
				return true;
			}
			if ((args.length > 1) && (args[0].equalsIgnoreCase("chatmsg")) && (args[1].equalsIgnoreCase("disable"))) {
				if (perms.has(sender, BMAdmin) || sender instanceof ConsoleCommandSender) {
					config.reloadConfig();
					config.getConfig().set("chatMessages", false);
					config.saveConfig();
					config.reloadConfig();
					sender.sendMessage(
							ChatColor.YELLOW + "Chat messages have been disabled. You can enable them by typing "
									+ ChatColor.BLUE + "/buildmoney chatmsg enable.");
					log.info("Chat messages have been disabled.");
				} else {
					sender.sendMessage(ChatColor.RED + messages.getConfig().getString("NoPermission"));
				}
				return true;
			}
			if ((args.length > 1) && (args[0].equalsIgnoreCase("abmsg")) && (args[1].equalsIgnoreCase("enable"))) {
				if (perms.has(sender, BMAdmin) || sender instanceof ConsoleCommandSender) {
					config.reloadConfig();
					config.getConfig().set("actionbarMessages", true);
					config.saveConfig();
					config.reloadConfig();
					sender.sendMessage(
							ChatColor.YELLOW + "ActionBar messages have been enabled. You can disable them by typing "
									+ ChatColor.BLUE + "/buildmoney abmsg disable.");
					log.info("Actionbar messages have been enabled.");
				} else {
					sender.sendMessage(ChatColor.RED + messages.getConfig().getString("NoPermission"));
				}
				return true;
			}
			if ((args.length > 1) && (args[0].equalsIgnoreCase("abmsg")) && (args[1].equalsIgnoreCase("disable"))) {
				if (perms.has(sender, BMAdmin) || sender instanceof ConsoleCommandSender) {
					config.reloadConfig();
					config.getConfig().set("actionbarMessages", false);
					config.saveConfig();
					config.reloadConfig();
					sender.sendMessage(
							ChatColor.YELLOW + "ActionBar messages have been disabled. You can enable them by typing "
									+ ChatColor.BLUE + "/buildmoney abmsg enable.");
					log.info("Actionbar messages have been disabled.");
				} else {
					sender.sendMessage(ChatColor.RED + messages.getConfig().getString("NoPermission"));
				}
				return true;
			}
			if ((args.length > 1) && (args[0].equalsIgnoreCase("min"))) {
				if (perms.has(sender, BMAdmin) || sender instanceof ConsoleCommandSender) {
					// A comma is accepted as the decimal separator, so "2,5" becomes 2.5.
					// Non-numeric text returns false, for the usage text, before config.yml is touched.
					double min;
					try {
						min = Double.parseDouble(args[1].replace(",", "."));
					} catch (NumberFormatException e) {
						return false;
					}
					config.reloadConfig();
					config.getConfig().set("minReward.Money", min);
					config.saveConfig();
					config.reloadConfig();
					sender.sendMessage(ChatColor.YELLOW + "" + messages.getConfig().getString("MinReward") + min);
					log.info("Minimum reward was set to: " + min);
					// Only a warning: the value is saved even when min ends up above max, and
					// rolls then pay min (see the reward methods).
					if (config.getConfig().getDouble("minReward.Money") > config.getConfig().getDouble("maxReward.Money")) {
						sender.sendMessage(ChatColor.AQUA + "(!) " + ChatColor.YELLOW
								+ "For now minReward is higher than maxReward. Remember to set minReward lower than maxReward.");
					}

				} else {
					sender.sendMessage(ChatColor.RED + messages.getConfig().getString("NoPermission"));
				}
				return true;
			}
			if ((args.length > 1) && (args[0].equalsIgnoreCase("max"))) {
				if (perms.has(sender, BMAdmin) || sender instanceof ConsoleCommandSender) {
					double max;
					try {
						// Parsed the same way as min, with a comma allowed as the decimal
						// separator.
						max = Double.parseDouble(args[1].replace(",", "."));
					} catch (NumberFormatException e) {
						return false;
					}
					config.reloadConfig();
					config.getConfig().set("maxReward.Money", max);
					config.saveConfig();
					config.reloadConfig();
					sender.sendMessage(ChatColor.YELLOW + "" + messages.getConfig().getString("MaxReward") + max);
					log.info("Maximum reward was set to: " + max);
					// Same min-above-max warning as the min branch, shown after the new max is
					// saved.
					if (config.getConfig().getDouble("minReward.Money") > config.getConfig().getDouble("maxReward.Money")) {
						sender.sendMessage(ChatColor.AQUA + "(i) " + ChatColor.YELLOW
								+ "For now minReward is higher than maxReward. Remember to set minReward lower than maxReward.");
					}
				} else {
					sender.sendMessage(ChatColor.RED + messages.getConfig().getString("NoPermission"));
				}
				return true;
			}
		}
		return false;
	}

	@EventHandler
	public void onBlockBreakEvent(BlockBreakEvent event) {
		// Events already cancelled by another listener earn nothing.
		if ((isPluginEnabled()) && (!event.isCancelled())) {
			Player player = event.getPlayer();
			String blockName = event.getBlock().getType().toString();
			// The material name of the main-hand item is compared as text against the sword names
			// below.
			String handItem = player.getInventory().getItemInMainHand().getData().getItemType().toString();
			boolean cancel = false;
			// With disableSwordBreak on, breaking with any of the five listed swords returns
			// before the world, permission and reward steps.
			if (config.getConfig().getBoolean("disableSwordBreak")) {
				if ((handItem.equalsIgnoreCase("WOOD_SWORD")) || (handItem.equalsIgnoreCase("STONE_SWORD"))
						|| (handItem.equalsIgnoreCase("GOLD_SWORD")) || (handItem.equalsIgnoreCase("IRON_SWORD"))
						|| (handItem.equalsIgnoreCase("DIAMOND_SWORD"))) {
					return;
				}
			}
			// The player's world is used, not the block's.
			String world = player.getLocation().getWorld().getName();
			List<String> DisabledWorlds = config.getConfig().getStringList("DisabledWorlds");
			// The match is exact and case-sensitive; break keeps cancel true once found, and an
			// empty list leaves cancel false.
			Iterator<String> iterator = DisabledWorlds.iterator();
			for (; iterator.hasNext();) {
				String s = iterator.next();
				if (s.equals(world)) {
					cancel = true;
					break;
				} else {
					cancel = false;
				}
			}
			if (cancel) {
				return;
			}
			// Permission first, then game mode: ALL pays in any mode, and the other three pay only
			// in that exact mode.
			if (perms.has(player, BMBreak)) {
				if (gmset.equalsIgnoreCase("SURVIVAL")) {
					if (player.getGameMode() == GameMode.SURVIVAL) {
						rewardBreak(player, blockName);
					}
				} else if (gmset.equalsIgnoreCase("CREATIVE")) {
					if (player.getGameMode() == GameMode.CREATIVE) {
						rewardBreak(player, blockName);
					}
				} else if (gmset.equalsIgnoreCase("ADVENTURE")) {
					if (player.getGameMode() == GameMode.ADVENTURE) {
						rewardBreak(player, blockName);
					}
				} else if (gmset.equalsIgnoreCase("ALL")) {
					rewardBreak(player, blockName);
				}
			}
		}
	}

	@EventHandler
	public void onBlockPlaceEvent(BlockPlaceEvent event) {
		// Same filters as the break handler except the sword check.
		if ((isPluginEnabled()) && (!event.isCancelled())) {
			Player player = event.getPlayer();
			String blockName = event.getBlockPlaced().getType().toString();
			boolean cancel = false;
			String world = player.getLocation().getWorld().getName();
			List<String> DisabledWorlds = config.getConfig().getStringList("DisabledWorlds");
			Iterator<String> iterator = DisabledWorlds.iterator();
			for (; iterator.hasNext();) {
				String s = iterator.next();
				if (s.equals(world)) {
					cancel = true;
					break;
				} else {
					cancel = false;
				}
			}
			if (cancel) {
				return;
			}
			if (perms.has(player, BMPlace)) {
				if (gmset.equalsIgnoreCase("SURVIVAL")) {
					if (player.getGameMode() == GameMode.SURVIVAL) {
						rewardPlace(player, blockName);
					}
				} else if (gmset.equalsIgnoreCase("CREATIVE")) {
					if (player.getGameMode() == GameMode.CREATIVE) {
						rewardPlace(player, blockName);
					}
				} else if (gmset.equalsIgnoreCase("ADVENTURE")) {
					if (player.getGameMode() == GameMode.ADVENTURE) {
						rewardPlace(player, blockName);
					}
				} else if (gmset.equalsIgnoreCase("ALL")) {
					rewardPlace(player, blockName);
				}
			}
		}
	}

	/**
	 * Truncates toward zero to two decimals through an int cast, e.g. 3.4567 → 345.67 → 345 →
	 * 3.45, and -1.239 → -1.23; amounts too large for an int clamp to Integer.MAX_VALUE / 100.
	 */
	public double calcReward(double amount) {
		int temp = (int) (amount * 100.00);
		return temp / 100.00;
	}

	/**
	 * Totals are keyed by player name in players.yml and are shared with rewardPlace, so one daily
	 * limit covers placing and breaking together.
	 */
	public void rewardBreak(Player player, String blockName) {
		double playermoneytoday = players.getConfig().getDouble(player.getName() + ".Money");
		// A missing entry reads as 0 and is written back as an explicit 0, so the player's section
		// exists; this save and reload happens on every call while the total is still zero.
		if (playermoneytoday == 0) {
			players.getConfig().set(player.getName() + ".Money", 0.00);
			players.saveConfig();
			players.reloadConfig();
			playermoneytoday = 0.00;
		}
		int playerxptoday = players.getConfig().getInt(player.getName() + ".XP");
		if (playerxptoday == 0) {
			players.getConfig().set(player.getName() + ".XP", 0);
			players.saveConfig();
			players.reloadConfig();
			playerxptoday = 0;
		}
		// The per-block values are read before checking whether the block has a section; missing
		// keys read as 0.
		double moneymin = blocks.getConfig().getDouble(blockName + ".Money.min");
		double moneymax = blocks.getConfig().getDouble(blockName + ".Money.max");
		int xpmin = blocks.getConfig().getInt(blockName + ".XP.min");
		int xpmax = blocks.getConfig().getInt(blockName + ".XP.max");
		double amountmoney;
		// A block with no section in blocks.yml uses the global minReward and maxReward. A block
		// that has a section but a zero min or max earns nothing. Money is drawn from [min, max),
		// or is min when min is not below max.
		// XP is drawn from [min, max], hence the +1: min 2 and max 5 give 2 to 5.
		if (blocks.getConfig().get(blockName) == null) {
			moneymin = config.getConfig().getDouble("minReward.Money");
			moneymax = config.getConfig().getDouble("maxReward.Money");
			// With the global maxReward at 0 nothing is paid, whatever minReward says.
			if (moneymax == 0) {
				amountmoney = 0.00;
			} else {
				amountmoney = moneymin < moneymax ? ThreadLocalRandom.current().nextDouble(moneymin, moneymax) : moneymin;
			}
		} else if ((moneymin == 0) || (moneymax == 0)) {
			if (moneymax == 0) {
				amountmoney = 0.00;
			} else {
				amountmoney = 0.00;
			}
		} else {
			if (moneymax > 0) {
				amountmoney = moneymin < moneymax ? ThreadLocalRandom.current().nextDouble(moneymin, moneymax) : moneymin;
			} else {
				amountmoney = 0.00;
			}
		}
		int amountxp;
		// XP uses the same three cases as money, but the roll is a whole number.
		if (blocks.getConfig().get(blockName) == null) {
			xpmin = config.getConfig().getInt("minReward.XP");
			xpmax = config.getConfig().getInt("maxReward.XP");
			if (xpmax == 0) {
				amountxp = 0;
			} else {
				amountxp = ThreadLocalRandom.current().nextInt(xpmin, xpmax + 1);
			}
		} else if ((xpmin == 0) || (xpmax == 0)) {
			if (xpmax == 0) {
				amountxp = 0;
			} else {
				amountxp = 0;
			}
		} else {
			if (xpmax > 0) {
				amountxp = ThreadLocalRandom.current().nextInt(xpmin, xpmax + 1);
			} else {
				amountxp = 0;
			}
		}
		// The cap is all or nothing: with limit 100 and 98 today, a roll of 5 is dropped to 0,
		// while a roll of 2 still fits because 100 is not above 100.
		if (playerxptoday + amountxp > xplimit) {
			amountxp = 0;
		}
		// Rounded before the limit check so the checked amount equals what is deposited; e.g.
		// limit 50, 49.50 today and a rounded roll of 0.75 gives 50.25 > 50, so 0 is sent.
		double amountSend = calcReward(amountmoney);
		if (playermoneytoday + amountSend > moneylimit) {
			amountSend = 0;
		}
		// The deposit runs even for 0; XP is given and totals change only when the economy reports
		// success.
		EconomyResponse response = econ.depositPlayer(player, amountSend);
		if (response.transactionSuccess()) {
			player.giveExp(amountxp);
			// Counted even when both rewards were zero, so capped actions still advance the notice
			// interval.
			breakCount(player, amountSend, amountxp);
			playerxptoday += amountxp;
			playermoneytoday += amountSend;
			// Reloaded before writing so the set and save work from the file's current state, then
			// reloaded again after saving.
			players.reloadConfig();
			players.getConfig().set(player.getName() + ".XP", playerxptoday);
			players.getConfig().set(player.getName() + ".Money", playermoneytoday);
			players.saveConfig();
			players.reloadConfig();
		} else {
			// On failure nothing is counted, no XP is given and the stored totals stay as they
			// were.
			log.severe(ChatColor.RED + response.errorMessage);
			player.sendMessage(ChatColor.RED + messages.getConfig().getString("Error"));
		}
	}

	/**
	 * Mirrors rewardBreak step for step, but reports to placeCount; it reads and writes the same
	 * Money and XP totals.
	 */
	public void rewardPlace(Player player, String blockName) {
		double playermoneytoday = players.getConfig().getDouble(player.getName() + ".Money");
		if (playermoneytoday == 0) {
			players.getConfig().set(player.getName() + ".Money", 0.00);
			players.saveConfig();
			players.reloadConfig();
			playermoneytoday = 0.00;
		}
		int playerxptoday = players.getConfig().getInt(player.getName() + ".XP");
		if (playerxptoday == 0) {
			players.getConfig().set(player.getName() + ".XP", 0);
			players.saveConfig();
			players.reloadConfig();
			playerxptoday = 0;
		}
		double moneymin = blocks.getConfig().getDouble(blockName + ".Money.min");
		double moneymax = blocks.getConfig().getDouble(blockName + ".Money.max");
		int xpmin = blocks.getConfig().getInt(blockName + ".XP.min");
		int xpmax = blocks.getConfig().getInt(blockName + ".XP.max");
		double amountmoney;
		if (blocks.getConfig().get(blockName) == null) {
			moneymin = config.getConfig().getDouble("minReward.Money");
			moneymax = config.getConfig().getDouble("maxReward.Money");
			if (moneymax == 0) {
				amountmoney = 0.00;
			} else {
				amountmoney = moneymin < moneymax ? ThreadLocalRandom.current().nextDouble(moneymin, moneymax) : moneymin;
			}
		} else if ((moneymin == 0) || (moneymax == 0)) {
			if (moneymax == 0) {
				amountmoney = 0.00;
			} else {
				amountmoney = 0.00;
			}
		} else {
			if (moneymax > 0) {
				amountmoney = moneymin < moneymax ? ThreadLocalRandom.current().nextDouble(moneymin, moneymax) : moneymin;
			} else {
				amountmoney = 0.00;
			}
		}
		int amountxp;
		if (blocks.getConfig().get(blockName) == null) {
			xpmin = config.getConfig().getInt("minReward.XP");
			xpmax = config.getConfig().getInt("maxReward.XP");
			if (xpmax == 0) {
				amountxp = 0;
			} else {
				amountxp = ThreadLocalRandom.current().nextInt(xpmin, xpmax + 1);
			}
		} else if ((xpmin == 0) || (xpmax == 0)) {
			if (xpmax == 0) {
				amountxp = 0;
			} else {
				amountxp = 0;
			}
		} else {
			if (xpmax > 0) {
				amountxp = ThreadLocalRandom.current().nextInt(xpmin, xpmax + 1);
			} else {
				amountxp = 0;
			}
		}
		if (playerxptoday + amountxp > xplimit) {
			amountxp = 0;
		}
		double amountSend = calcReward(amountmoney);
		if (playermoneytoday + amountSend > moneylimit) {
			amountSend = 0;
		}
		EconomyResponse response = econ.depositPlayer(player, amountSend);
		if (response.transactionSuccess()) {
			player.giveExp(amountxp);
			placeCount(player, amountSend, amountxp);
			playerxptoday += amountxp;
			playermoneytoday += amountSend;
			players.reloadConfig();
			players.getConfig().set(player.getName() + ".XP", playerxptoday);
			players.getConfig().set(player.getName() + ".Money", playermoneytoday);
			players.saveConfig();
			players.reloadConfig();
		} else {
			log.severe(ChatColor.RED + response.errorMessage);
			player.sendMessage(ChatColor.RED + messages.getConfig().getString("Error"));
		}
	}

	/**
	 * Static accessors for the Vault hooks; they return null until setupEconomy and
	 * setupPermissions have run.
	 */
	public static Economy getEconomy() {
		return econ;
	}

	public static Permission getPermissions() {
		return perms;
	}

	/**
	 * Reloads and then saves each file in turn; the reload command follows this with
	 * getConfigValues to refresh the cached values.
	 */
	public void reloadPlugin() {
		config.reloadConfig();
		config.saveConfig();
		messages.reloadConfig();
		messages.saveConfig();
		blocks.reloadConfig();
		blocks.saveConfig();
		players.reloadConfig();
		players.saveConfig();
	}

	/**
	 * NoticeInterval is read on each call, so a changed interval applies to the next action; ilosc
	 * is the player's running count including this action.
	 */
	public void placeCount(Player player, double moneyamount, int xpamount) {
		int interval = config.getConfig().getInt("NoticeInterval");
		int ilosc;
		double moneyearned;
		int xpearned;
		// The first action of a session starts the count at 1.
		if (placecounts.containsKey(player)) {
			ilosc = placecounts.get(player);
			ilosc++;
			placecounts.put(player, ilosc);
		} else {
			ilosc = 1;
			placecounts.put(player, ilosc);
		}
		if (moneycollectedplace.containsKey(player)) {
			moneyearned = moneycollectedplace.get(player);
			moneyearned += moneyamount;
			moneycollectedplace.put(player, moneyearned);
		} else {
			moneyearned = moneyamount;
			moneycollectedplace.put(player, moneyearned);
		}

		if (xpcollectedplace.containsKey(player)) {
			xpearned = xpcollectedplace.get(player);
			xpearned += xpamount;
			xpcollectedplace.put(player, xpearned);
		} else {
			xpearned = xpamount;
			xpcollectedplace.put(player, xpearned);
		}
		// The total is truncated to two decimals the same way as calcReward before it is shown.
		double moneyall = moneyearned;
		String message = messages.getConfig().getString("PlaceInterval");
		int temp = (int) (moneyall * 100.00);
		moneyall = temp / 100.00;
		// Each placeholder gets the amount, its unit text from messages.yml and a comma, or a
		// single space when nothing of that kind was earned; e.g. 1.5 money and 0 XP fill <amount>
		// and blank out <xpamount>.
		if (moneyall > 0.00) {
			message = message.replace("<amount>", moneyall + messages.getConfig().getString("Money") + ",");
		} else {
			message = message.replace("<amount>", " ");
		}
		if (xpearned > 0) {
			message = message.replace("<xpamount>", xpearned + messages.getConfig().getString("VanillaXP") + ",");
		} else {
			message = message.replace("<xpamount>", " ");
		}
		// <interval> is filled and the notice enabled only when something was earned since the
		// last reset.
		if ((moneyall > 0.00) || (xpearned > 0)) {
			message = message.replace("<interval>", String.valueOf(interval));
			playsound = true;
			sendmsg = true;
		} else {
			playsound = false;
			sendmsg = false;
		}
		// The batch is reset only when the count equals the interval exactly, and only inside an
		// enabled chat or action bar branch; when both run, the second reset repeats the first.
		if (config.getConfig().getBoolean("chatMessages")) {
			if (ilosc == interval) {
				if (sendmsg) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
				}
				placecounts.put(player, 0);
				moneycollectedplace.put(player, 0.00);
				xpcollectedplace.put(player, 0);
			}
		}
		if (abwork) {
			if (config.getConfig().getBoolean("actionbarMessages")) {
				if (ilosc == interval) {
					if (sendmsg){
						// The action bar is given this action's money plus the full message text.
						actionbar.sendab(player, moneyamount, ChatColor.translateAlternateColorCodes('&', message));
					}
					placecounts.put(player, 0);
					moneycollectedplace.put(player, 0.00);
					xpcollectedplace.put(player, 0);
				}
			}
		}
		// The sound follows the same interval check and earned-something flag, but not the chat or
		// action bar settings.
		if (ilosc == interval) {
			if (config.getConfig().getBoolean("NoticeSound.enabled")) {
				Location loc = player.getLocation();
				String sound = config.getConfig().getString("NoticeSound.SoundName");
				float vol = (float) config.getConfig().getDouble("NoticeSound.Volume");
				float pitch = (float) config.getConfig().getDouble("NoticeSound.Pitch");
				if (playsound){
					player.playSound(loc, sound, vol, pitch);
				}
			}
		}
	}

	/**
	 * Same batching as placeCount but with the break maps and the BreakInterval message; place and
	 * break counts run separately, so mixing both kinds of action reaches each interval on its
	 * own.
	 */
	public void breakCount(Player player, double moneyamount, int xpamount) {
		int interval = config.getConfig().getInt("NoticeInterval");
		int ilosc;
		double moneyearned;
		int xpearned;
		if (breakcounts.containsKey(player)) {
			ilosc = breakcounts.get(player);
			ilosc++;
			breakcounts.put(player, ilosc);
		} else {
			ilosc = 1;
			breakcounts.put(player, ilosc);
		}
		if (moneycollectedbreak.containsKey(player)) {
			moneyearned = moneycollectedbreak.get(player);
			moneyearned += moneyamount;
			moneycollectedbreak.put(player, moneyearned);
		} else {
			moneyearned = moneyamount;
			moneycollectedbreak.put(player, moneyearned);
		}

		if (xpcollectedbreak.containsKey(player)) {
			xpearned = xpcollectedbreak.get(player);
			xpearned += xpamount;
			xpcollectedbreak.put(player, xpearned);
		} else {
			xpearned = xpamount;
			xpcollectedbreak.put(player, xpearned);
		}
		double moneyall = moneyearned;
		String message = messages.getConfig().getString("BreakInterval");
		int temp = (int) (moneyall * 100.00);
		moneyall = temp / 100.00;
		if (moneyall > 0.00) {
			message = message.replace("<amount>", moneyall + messages.getConfig().getString("Money") + ",");
		} else {
			message = message.replace("<amount>", " ");
		}
		if (xpearned > 0) {
			message = message.replace("<xpamount>", xpearned + messages.getConfig().getString("VanillaXP") + ",");
		} else {
			message = message.replace("<xpamount>", " ");
		}
		if ((moneyall > 0.00) || (xpearned > 0)) {
			message = message.replace("<interval>", String.valueOf(interval));
			playsound = true;
			sendmsg = true;
		} else {
			playsound = false;
			sendmsg = false;
		}
		if (config.getConfig().getBoolean("chatMessages")) {
			if (ilosc == interval) {
				if (sendmsg){
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
				}
				breakcounts.put(player, 0);
				moneycollectedbreak.put(player, 0.00);
				xpcollectedbreak.put(player, 0);
			}
		}
		if (abwork) {
			if (config.getConfig().getBoolean("actionbarMessages")) {
				if (ilosc == interval) {
					if (sendmsg){
						actionbar.sendab(player, moneyamount, ChatColor.translateAlternateColorCodes('&', message));
					}
					breakcounts.put(player, 0);
					moneycollectedbreak.put(player, 0.00);
					xpcollectedbreak.put(player, 0);
				}
			}
		}
		if (ilosc == interval) {
			if (config.getConfig().getBoolean("NoticeSound.enabled")) {
				Location loc = player.getLocation();
				String sound = config.getConfig().getString("NoticeSound.SoundName");
				float vol = (float) config.getConfig().getDouble("NoticeSound.Volume");
				float pitch = (float) config.getConfig().getDouble("NoticeSound.Pitch");
				if (playsound){
					player.playSound(loc, sound, vol, pitch);
				}
			}
		}
	}

	/**
	 * Returns true only when the server package carries one of the eight listed version tokens;
	 * any other token leaves actionbar null.
	 */
	private boolean setupActionbar() {
		String version;
		try {
			final String packageName = Bukkit.getServer().getClass().getPackage().getName();
			// CraftBukkit's server class sits in a package such as
			// org.bukkit.craftbukkit.v1_12_R1, whose fourth segment is the version token. Dots are
			// swapped for commas first because String.split takes a regex, and a bare "." would
			// match every character.
			version = packageName.replace(".", ",").split(",")[3];
		} catch (ArrayIndexOutOfBoundsException whatVersionAreYouUsingException) {
			return false;
		}
		if (version.equals("v1_12_R1")) {
			actionbar = new Actionbar_1_12_R1();
		} else if (version.equals("v1_11_R1")) {
			actionbar = new Actionbar_1_11_R1();
		} else if (version.equals("v1_10_R1")) {
			actionbar = new Actionbar_1_10_R1();
		} else if (version.equals("v1_9_R2")) {
			actionbar = new Actionbar_1_9_R2();
		} else if (version.equals("v1_9_R1")) {
			actionbar = new Actionbar_1_9_R1();
		} else if (version.equals("v1_8_R3")) {
			actionbar = new Actionbar_1_8_R3();
		} else if (version.equals("v1_8_R2")) {
			actionbar = new Actionbar_1_8_R2();
		} else if (version.equals("v1_8_R1")) {
			actionbar = new Actionbar_1_8_R1();
		}
		if (actionbar != null)
			return true;
		return false;
	}

	/**
	 * Clears all six in-memory entries for the leaving player so a partial batch is not carried
	 * into the next session; the daily totals in players.yml are keyed by name and remain after a
	 * rejoin.
	 */
	@EventHandler
	public void OnPlayerQuitEvent(PlayerQuitEvent e) {
		Player player = e.getPlayer();
		if (placecounts.containsKey(player)) {
			placecounts.remove(player);
		}
		if (breakcounts.containsKey(player)) {
			breakcounts.remove(player);
		}
		moneycollectedplace.remove(player);
		moneycollectedbreak.remove(player);
		xpcollectedplace.remove(player);
		xpcollectedbreak.remove(player);
	}
}
