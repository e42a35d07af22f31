/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** A command that plugin.yml declares; its executor is the plug-in until another is set. */
public final class PluginCommand extends Command {

    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String usage, Plugin owner) {
        this.usage = usage;
        this.executor = owner;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    /** Runs the executor; when it returns false, the sender gets the usage from plugin.yml. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean success = executor.onCommand(sender, this, label, args);
        if (!success && usage != null) sender.sendMessage(usage.replace("<command>", label));
        return success;
    }

}
