/*
 * Runs the /buildmoney admin command, turning each valid subcommand into one call on a freshly
 * made PluginManager followed by a reply to the sender. Replies are Messenger texts with '&'
 * colour codes translated, except the help and usage lines, which are built here with ChatColor.
 * The only state the class holds is the plugin, used for the version in the help header. Any
 * argument combination that matches no branch falls through silently, and the method returns true
 * on every path.
 */
package com.calrorel.BuildMoney.listeners;

import com.calrorel.BuildMoney.BuildMoney;
import com.calrorel.BuildMoney.Messenger;
import com.calrorel.BuildMoney.PluginManager;
import com.calrorel.BuildMoney.Utils;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Handles /buildmoney. It branches on the number of arguments first, then on the subcommand, and
 * each branch checks admin rights on its own.
 */
public class CommandListener implements Listener, CommandExecutor{

	/**
	 * Read only when the help menu is built, to get the version from the plugin description.
	 */
	private JavaPlugin plugin;

	/**
	 * The plugin passed in must be the running plugin instance, since its description supplies the
	 * version string shown to admins.
	 */
	public CommandListener(JavaPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		// Only the buildmoney command name is handled here, compared case-insensitively. Any other
		// command routed to this executor gets no reply but still returns true.
		if (command.getName().equalsIgnoreCase("buildmoney")) {
			// With no arguments, admins get the help menu and everyone else gets the NoPermission
			// text.
			if (args.length == 0) {
				// Admin rights are checked here and again inside every subcommand branch, so
				// adding a branch means adding its own isAdmin check.
				if (BuildMoney.isAdmin(sender)) {
					// The version shown is read from the plugin description, so it follows
					// plugin.yml rather than this text.
					sender.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "BuildMoney" + ChatColor.GREEN + "" + ChatColor.BOLD +" v"  + plugin.getDescription().getVersion() +   " " + ChatColor.WHITE + "" +ChatColor.BOLD + "Commands Menu");
					sender.sendMessage(ChatColor.BLUE + "  /buildmoney reload " + ChatColor.WHITE + "- Reload plugin.");
					sender.sendMessage(ChatColor.BLUE + "  /buildmoney enable/disable " + ChatColor.WHITE + "- Enable/Disable plugin.");
					sender.sendMessage(ChatColor.BLUE + "  /buildmoney chatmsg enable/disable " + ChatColor.WHITE + "- Enable/Disable chat messages.");
					sender.sendMessage(ChatColor.BLUE + "  /buildmoney abmsg enable/disable " + ChatColor.WHITE + "- Enable/Disable actionbar messages.");
					sender.sendMessage(ChatColor.BLUE + "  /buildmoney min <amount> " + ChatColor.WHITE + "- Set minimum reward.");
					sender.sendMessage(ChatColor.BLUE + "  /buildmoney max <amount> " + ChatColor.WHITE + "- Set maximum reward.");
					sender.sendMessage(ChatColor.BLUE + "  /buildmoney update " + ChatColor.WHITE + "- Update old configuration (3.8 -> 3.9).");
				} else {
					// Non-admins see only this text, whatever else they typed.
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("NoPermission")));
				}
			} else if (args.length == 1) {
				// A single argument that matches none of the names below gets no reply at all,
				// from admins or anyone else. For example, /buildmoney foo prints nothing.
				if (args[0].equalsIgnoreCase("reload")) {
					if (BuildMoney.isAdmin(sender)) {
						// Each branch builds its own PluginManager rather than sharing one through
						// a field, so nothing is carried between branches or calls by this class.
						PluginManager pm = new PluginManager();
						pm.reloadPlugin();
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("Reloaded")));
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("NoPermission")));
					}
				} else if (args[0].equalsIgnoreCase("enable")) {
					if (BuildMoney.isAdmin(sender)) {
						PluginManager pm = new PluginManager();
						pm.togglePlugin(true);
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("Activated")));
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("NoPermission")));
					}
				} else if (args[0].equalsIgnoreCase("disable")) {
					if (BuildMoney.isAdmin(sender)) {
						PluginManager pm = new PluginManager();
						pm.togglePlugin(false);
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("Deactivated")));
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("NoPermission")));
					}
				} else if (args[0].equalsIgnoreCase("chatmsg")) {
					// With only one argument, chatmsg changes nothing and just prints the enable
					// and disable usage. The real toggle is in the two-argument branch below.
					if (BuildMoney.isAdmin(sender)) {
						sender.sendMessage(ChatColor.BLUE + "  /buildmoney chatmsg enable " + ChatColor.WHITE + "- Enable chat messages.");
						sender.sendMessage(ChatColor.BLUE + "  /buildmoney chatmsg disable " + ChatColor.WHITE + "- Disable chat messages.");
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("NoPermission")));
					}
				} else if (args[0].equalsIgnoreCase("abmsg")) {
					if (BuildMoney.isAdmin(sender)) {
						sender.sendMessage(ChatColor.BLUE + "  /buildmoney abmsg enable " + ChatColor.WHITE + "- Enable actionbar messages.");
						sender.sendMessage(ChatColor.BLUE + "  /buildmoney abmsg disable " + ChatColor.WHITE + "- Disable actionbar messages.");
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("NoPermission")));
					}
				} else if (args[0].equalsIgnoreCase("min")) {
					// This usage text mentions the optional XP amount, which the help menu line
					// for min does not.
					if (BuildMoney.isAdmin(sender)) {
						sender.sendMessage(ChatColor.BLUE + "  /buildmoney min <amountMoney> <amountXP optional> " + ChatColor.WHITE + "- Set minimum reward.");
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("NoPermission")));
					}
				} else if (args[0].equalsIgnoreCase("max")) {
					if (BuildMoney.isAdmin(sender)) {
						sender.sendMessage(ChatColor.BLUE + "  /buildmoney max <amountMoney> <amountXP optional> " + ChatColor.WHITE + "- Set maximum reward.");
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("NoPermission")));
					}
				} else if (args[0].equalsIgnoreCase("update")) {
					if (BuildMoney.isAdmin(sender)) {
						PluginManager pm = new PluginManager();
						pm.updateConfig();
						// This reply is a fixed string, not a Messenger text, so it does not
						// change with the message file.
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "Configs updated."));
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("NoPermission")));
					}
				}
			} else if (args.length >= 2) {
				// With two or more arguments, only chatmsg, abmsg, min and max are handled.
				// Arguments past the ones each branch reads are ignored, and reload, enable,
				// disable or update given extra arguments match nothing here, so /buildmoney
				// reload now does nothing.
				if (args[0].equalsIgnoreCase("chatmsg")) {
					if (BuildMoney.isAdmin(sender)) {
						// A second argument other than enable or disable sends nothing back and
						// changes nothing.
						if (args[1].equalsIgnoreCase("enable")) {
							PluginManager pm = new PluginManager();
							pm.toggleChatMessages(true);
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("ChatMsgEnabled")));
						} else if (args[1].equalsIgnoreCase("disable")) {
							PluginManager pm = new PluginManager();
							pm.toggleChatMessages(false);
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("ChatMsgDisabled")));
						}
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("NoPermission")));
					}
				} else if (args[0].equalsIgnoreCase("abmsg")) {
					if (BuildMoney.isAdmin(sender)) {
						if (args[1].equalsIgnoreCase("enable")) {
							PluginManager pm = new PluginManager();
							pm.toggleActionbarMessages(true);
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("AbMsgEnabled")));
						} else if (args[1].equalsIgnoreCase("disable")) {
							PluginManager pm = new PluginManager();
							pm.toggleActionbarMessages(false);
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("AbMsgDisabled")));
						}
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("NoPermission")));
					}
				} else if (args[0].equalsIgnoreCase("min")) {
					if (BuildMoney.isAdmin(sender)) {
						PluginManager pm = new PluginManager();
						// Stays null when no XP argument is given, so only the money value comes
						// from this command.
						Integer xp = null;
						// Money is parsed only after Utils.isFloat accepts it. A rejected value
						// returns before anything is written.
						if (!Utils.isFloat(args[1])) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("InvalidFloatValue")));
							return true;
						} else {
							// Reached only after isFloat accepted the text, so for /buildmoney min
							// 2.5 money becomes 2.5f.
							float money = Float.valueOf(args[1]);
							if (args.length > 2) {
								// The optional third argument must pass Utils.isInteger. If it
								// fails, the command stops and the money value is not saved
								// either.
								if (!Utils.isInteger(args[2])) {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("InvalidIntegerValue")));
									return true;
								} else {
									xp = Integer.valueOf(args[2]);
								}
							}
							// xp is null unless a valid third argument was given. /buildmoney min
							// 0.5 passes (0.5f, null), and /buildmoney min 0.5 3 passes (0.5f, 3).
							// The new minimum is not compared with the current maximum here.
							pm.setMinReward(money, xp);
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("MinRewardSet")));
						}
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("NoPermission")));
					}
				} else if (args[0].equalsIgnoreCase("max")) {
					if (BuildMoney.isAdmin(sender)) {
						PluginManager pm = new PluginManager();
						// Parsing follows the same rules as min: XP is null when omitted, and
						// nothing is saved if either value is rejected.
						Integer xp = null;
						if (!Utils.isFloat(args[1])) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("InvalidFloatValue")));
							return true;
						} else {
							// Same flow as min: /buildmoney max 10 7 passes (10.0f, 7) to
							// setMaxReward, and /buildmoney max 10 passes (10.0f, null).
							float money = Float.valueOf(args[1]);
							if (args.length > 2) {
								if (!Utils.isInteger(args[2])) {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("InvalidIntegerValue")));
									return true;
								} else {
									xp = Integer.valueOf(args[2]);
								}
							}
							// As with min, nothing here checks that the maximum stays at or above
							// the minimum.
							pm.setMaxReward(money, xp);
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("MaxRewardSet")));
						}
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messenger.getText("NoPermission")));
					}
				}
			}
		}
		// Returning true on every path, including unknown subcommands and failed parsing, means
		// Bukkit never shows the command's usage text. All feedback comes from the messages sent
		// above.
		return true;
	}
}
