/*
 * Replaces the server's join and quit messages with a line picked at random from the default
 * locale's lists, then fills in the player's name and display name.
 */
package net.lanlefen.essential.listeners;

import net.lanlefen.essential.SlimeInSuitEssential;
import net.lanlefen.essential.mapping.LangKey;
import net.lanlefen.util.LanguageManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ListenerJoinLeaveMessage implements Listener {
	
	private SlimeInSuitEssential plugin = SlimeInSuitEssential.plugin();
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		// hasPlayedBefore is false only on a player's first join, so that case uses the first-join
		// list.
		if (event.getPlayer().hasPlayedBefore()) {
			event.setJoinMessage(getRandomMessage(event.getPlayer(), LangKey.joinMessages));
		} else {
			event.setJoinMessage(getRandomMessage(event.getPlayer(), LangKey.firstJoinMessages));
		}
	}
	
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent event) {
		event.setQuitMessage(getRandomMessage(event.getPlayer(), LangKey.quitMessages));
	}
	
	private String getRandomMessage(Player player, String key) {
		return getRandomMessage(player, plugin.config().defaultLocale(), key);
	}
	
	private String getRandomMessage(Player player, String locale, String key) {
		// The line is coloured before the placeholders are filled, so & codes inside names stay
		// literal. A missing or empty list yields an empty message.
		return LanguageManager.getRandomString(plugin, locale, key, true)
				.replace("${PLAYER_NAME}", player.getName())
				.replace("${PLAYER_DISPLAY_NAME}", player.getDisplayName());
	}
	
}
