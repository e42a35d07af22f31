/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {}
