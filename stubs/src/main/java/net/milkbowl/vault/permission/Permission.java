// Stand-in for the Vault API: the server's permissions and groups, which another plugin provides.
package net.milkbowl.vault.permission;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class Permission {

    public abstract boolean has(CommandSender sender, String permission);

    public abstract boolean playerHas(Player player, String permission);

    public abstract boolean hasGroupSupport();

    public abstract String[] getPlayerGroups(Player player);
}
