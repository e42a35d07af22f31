/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    /** Runs the task on another thread after delay ticks of 50 ms. */
    BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay);

}
