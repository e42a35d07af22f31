/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);

}
