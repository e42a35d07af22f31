/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit;

import java.util.UUID;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    ConsoleCommandSender getConsoleSender();

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    /** What the static methods of Bukkit hand on to. */
    OfflinePlayer[] getOfflinePlayers();

    OfflinePlayer getOfflinePlayer(UUID id);

    int broadcastMessage(String message);

}
