/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends OfflinePlayer, CommandSender {

    String getDisplayName();

    void setDisplayName(String name);

    Location getLocation();

}
