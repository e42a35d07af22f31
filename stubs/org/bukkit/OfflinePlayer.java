/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    String getName();

    UUID getUniqueId();

    boolean isOnline();

    /** The online player, or null. */
    Player getPlayer();

    boolean hasPlayedBefore();

}
