/*
 * Keeps stored player records in step with sessions. On join it stamps the login time and restores
 * the saved display name; on quit it records the quit time and location, then saves.
 */
package net.lanlefen.essential.listeners;

import java.util.Date;

import net.lanlefen.essential.io.PlayerData;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ListenerPlayerData implements Listener {
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void playerJoin(PlayerJoinEvent event) {
		PlayerData data = PlayerData.getData(event.getPlayer());
		data.lastLoginTime(new Date());
		// Runs at lowest priority, so later join handlers, such as the join messages, already see
		// the stored name.
		event.getPlayer().setDisplayName(data.displayName());
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void playerQuit(PlayerQuitEvent event) {
		PlayerData data = PlayerData.getData(event.getPlayer());
		data.lastQuitTime(new Date());
		data.lastLocation(event.getPlayer().getLocation());
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void saveData(PlayerQuitEvent event) {
		PlayerData.getData(event.getPlayer()).save();
	}
	
}
