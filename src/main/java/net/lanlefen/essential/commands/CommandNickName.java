/*
 * Implements the "nick" command, which sets a player's display name from the first argument after
 * translating '&' color codes. The new name is applied to the online player and recorded in that
 * player's PlayerData. With one argument a player renames themselves. With two arguments a sender
 * holding the "others" permission renames an online player named by the second argument. The base
 * class sends players to playerCommand and every other sender to onCommand. Replies come from
 * LanguageManager, with ${NICK_NAME} and ${PLAYER_NAME} replaced.
 */
package net.lanlefen.essential.commands;

import net.lanlefen.essential.SlimeInSuitEssential;
import net.lanlefen.essential.commands.base.SlimeInSuitCommand;
import net.lanlefen.essential.io.PlayerData;
import net.lanlefen.essential.mapping.LangKey;
import net.lanlefen.essential.mapping.Perms;
import net.lanlefen.util.LanguageManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandNickName extends SlimeInSuitCommand {

    /**
     * Registers this object as executor and tab completer for "nick", so it must be constructed
     * after the plugin instance has been set.
     */
    public CommandNickName() {
        super(
                SlimeInSuitEssential.plugin(),
                "nick"
        );
    }

    @Override
    protected void onCommand(CommandSender sender, String label, String[] args) {
        // Only exactly two arguments are handled; any other count with this permission produces no
        // reply at all.
        if (sender.hasPermission(Perms.se.nick.others)) {
            if (args.length == 2) {
                String nick = ChatColor.translateAlternateColorCodes('&', args[0]);
                OfflinePlayer offlinePlayer = null;
                // Linear scan over every known offline player with a case-insensitive name match;
                // the first match wins.
                for (OfflinePlayer player : Bukkit.getOfflinePlayers()) if (player.getName().equalsIgnoreCase(args[1])) {
                    offlinePlayer = player;
                    break;
                }
                // An unknown or offline target ends the command without any message to the sender.
                if (offlinePlayer == null) {
                    // TODO offline player
                    return;
                } else if (!offlinePlayer.isOnline()) {
                    // TODO player is not online
                    return;
                }
                // The display name is changed on the live player and stored in PlayerData, but
                // PlayerData.save is not called here.
                offlinePlayer.getPlayer().setDisplayName(nick);
                PlayerData.getData(offlinePlayer).displayName(nick);
                offlinePlayer.getPlayer().sendMessage(
                        LanguageManager
                                .getString(essentials, LangKey.success.nickNameChange.self, true)
                                .replace("${NICK_NAME}", nick)
                );
                // Example: "/nick &aBob steve" sets steve's display name to a green "Bob" and
                // reports both names to the sender.
                sender.sendMessage(
                        LanguageManager.getString(essentials, LangKey.success.nickNameChange.others, true)
                                .replace("${NICK_NAME}", nick)
                                .replace("${PLAYER_NAME}", offlinePlayer.getName())
                );
            }
        } else {
            // TODO no permission
            sender.sendMessage(LanguageManager.getString(essentials, LangKey.permission.nickNameChange.others));
        }
    }

    @Override
    protected void playerCommand(Player player, String label, String[] args) {
        // Self-renaming needs the self permission; without it only the permission message is sent.
        if (!player.hasPermission(Perms.se.nick.self)) {
            // TODO no permission
            player.sendMessage(
                    LanguageManager.getString(
                            essentials,
                            LangKey.permission.nickNameChange.self,
                            true
                    )
            );
        } else {
            // With no arguments the player gets the noNick message.
            if (args.length == 0) {
                player.sendMessage(
                    LanguageManager.getString(
                            essentials,
                            LangKey.permission.nickNameChange.noNick,
                            true
                    )
                );
            } else if (args.length <= 2) {
                // Three or more arguments fall through both branches and nothing happens.
                String nick = ChatColor.translateAlternateColorCodes('&', args[0]);
                if (args.length == 1) {
                    player.setDisplayName(nick);
                    PlayerData.getData(player).displayName(nick);
                    player.sendMessage(
                            LanguageManager
                                    .getString(essentials, LangKey.success.nickNameChange.self, true)
                                    .replace("${NICK_NAME}", nick)
                    );
                } else {
                    // "/nick Bob Alex" is handed to onCommand only with the others permission;
                    // without it the player gets no reply.
                    if (player.hasPermission(Perms.se.nick.others))onCommand(player, label, args);
                }
            }
        }
    }

    /**
     * Starts from the config's defaultLocale and, for players, replaces it with their stored
     * preferedLocale, which is null if never set.
     */
    private String msg(CommandSender sender, String key) {
        String locale = plugin.getConfig().getString("defaultLocale");
        if (sender instanceof Player) locale = PlayerData.getData((Player) sender).preferedLocale();
        return LanguageManager.getString(plugin, locale, key, true);
    }

}
