/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

    void registerEvents(Listener listener, Plugin plugin);

}
