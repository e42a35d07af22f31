/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit.plugin;

import org.bukkit.command.CommandExecutor;

public interface Plugin extends CommandExecutor {}
