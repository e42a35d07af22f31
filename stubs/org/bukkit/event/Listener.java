/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit.event;

public interface Listener {}
