/*
 * Runs two handlers on every chat message. At lowest priority it turns & colour codes into colours
 * for players with the chat format permission. At monitor priority it cancels the normal chat line
 * and broadcasts the message through the configured template.
 */
package net.lanlefen.essential.listeners;

import net.lanlefen.essential.SlimeInSuitEssential;
import net.lanlefen.essential.mapping.Perms;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ListenerChatEvents implements Listener {
	
	private SlimeInSuitEssential plugin = SlimeInSuitEssential.plugin();
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void chatColor(AsyncPlayerChatEvent event) {
		if (event.getPlayer().hasPermission(Perms.se.format.chat)) {
			// This must happen before the template step, because that step colours only the
			// template text and not the message inserted into it.
			event.setMessage(ChatColor.translateAlternateColorCodes('&', event.getMessage()));
		}
	}
	
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void chatTemplate(AsyncPlayerChatEvent event) {
		event.setCancelled(true);
		Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.config().chatTemplate())
				.replace("${PLAYER_DISPLAY_NAME}", event.getPlayer().getDisplayName())
				.replace("${PLAYER_NAME}", event.getPlayer().getName())
				.replace("${MESSAGE}", event.getMessage()));
	}
	
}
