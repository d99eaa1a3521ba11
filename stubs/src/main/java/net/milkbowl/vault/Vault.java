// Stand-in for the Vault plugin: registers an in-memory economy (a balance per player) and in-memory
// permissions (nodes and groups per player; the console has every node). The stand-in server's
// console sets them.
package net.milkbowl.vault;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public final class Vault extends JavaPlugin {

    private final Map<String, Double> balances = new HashMap<>();
    private final Map<String, Set<String>> nodes = new HashMap<>();
    private final Map<String, List<String>> groups = new HashMap<>();

    @Override
    public void onEnable() {
        // The real Vault plugin registers an Economy only as a bridge to an economy plugin it
        // finds; this stub always registers its own, with a balance per name kept in memory.
        getServer().getServicesManager().register(Economy.class, new Economy() {
            @Override
            public boolean has(OfflinePlayer player, double amount) {
                return getBalance(player.getName()) >= amount;
            }

            @Override
            public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
                if (amount < 0) {
                    return failure(player, amount, "Cannot withdraw negative funds");
                }
                if (!has(player, amount)) {
                    return failure(player, amount, "Insufficient funds");
                }
                return change(player, -amount);
            }

            @Override
            public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
                return amount < 0 ? failure(player, amount, "Cannot deposit negative funds") : change(player, amount);
            }
        }, this, ServicePriority.Normal);
        getServer().getServicesManager().register(Permission.class, new Permission() {
            @Override
            public boolean has(CommandSender sender, String permission) {
                // Non-players pass every check here, whereas Vault's Permission.has asks the
                // sender's own hasPermission.
                return !(sender instanceof Player) || nodes.getOrDefault(sender.getName(), new HashSet<>()).contains(permission);
            }

            @Override
            public boolean playerHas(Player player, String permission) {
                return has(player, permission);
            }

            @Override
            public boolean hasGroupSupport() {
                return true;
            }

            @Override
            public String[] getPlayerGroups(Player player) {
                return groups.getOrDefault(player.getName(), new ArrayList<>()).toArray(new String[0]);
            }
        }, this, ServicePriority.Normal);
    }

    private EconomyResponse change(OfflinePlayer player, double amount) {
        setBalance(player.getName(), getBalance(player.getName()) + amount);
        System.out.println("[Vault] " + player.getName() + (amount < 0 ? " " : " +") + amount + ", balance " + getBalance(player.getName()));
        return new EconomyResponse(amount, getBalance(player.getName()), ResponseType.SUCCESS, null);
    }

    private EconomyResponse failure(OfflinePlayer player, double amount, String error) {
        System.out.println("[Vault] " + player.getName() + ": " + error);
        return new EconomyResponse(0, getBalance(player.getName()), ResponseType.FAILURE, error);
    }

    public double getBalance(String player) {
        return balances.getOrDefault(player, 0.0);
    }

    public void setBalance(String player, double balance) {
        balances.put(player, balance);
    }

    public void addPermission(String player, String permission) {
        nodes.computeIfAbsent(player, name -> new HashSet<>()).add(permission);
    }

    public void addGroup(String player, String group) {
        groups.computeIfAbsent(player, name -> new ArrayList<>()).add(group);
    }
}
