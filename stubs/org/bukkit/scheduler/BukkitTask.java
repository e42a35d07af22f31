/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit.scheduler;

public interface BukkitTask {}
