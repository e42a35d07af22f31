/*
 * Base class for plugin commands. The constructor optionally registers the subclass as executor
 * and tab completer. The final onCommand routes each call by sender type to playerCommand,
 * consoleCommand, remoteCommand or the abstract onCommand. Those three default to calling
 * onCommand, so a subclass overrides only the sender types it treats differently. Because true is
 * always returned, Bukkit never shows the usage text, and tab completion never suggests anything.
 */
package net.lanlefen.essential.commands.base;

import java.util.ArrayList;
import java.util.List;

import net.lanlefen.essential.SlimeInSuitEssential;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.RemoteConsoleCommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class SlimeInSuitCommand implements TabExecutor {

    /**
     * Captured from plugin() when the object is created, so it is null for commands built while no
     * plugin instance is set.
     */
    protected final SlimeInSuitEssential essentials = SlimeInSuitEssential.plugin();
    protected final JavaPlugin plugin;

    /**
     * Passing nulls skips registration, leaving plugin null as well.
     */
    public SlimeInSuitCommand() { this(null, null); }
    public SlimeInSuitCommand(
            JavaPlugin plugin,
            String command
    ) {
        this.plugin = plugin;
        // Registration happens only when both plugin and command name are given.
        if (plugin != null && command != null) {
            plugin.getCommand(command).setExecutor(this);
            plugin.getCommand(command).setTabCompleter(this);
        }
    }

    @Override
    public final boolean onCommand(
            CommandSender sender,
            Command cmd,
            String label,
            String[] args
    ) {
        // Player is tested first; any sender that matches none of the three types goes straight to
        // the abstract onCommand.
        if (sender instanceof Player) playerCommand((Player) sender, label, args);
        else if (sender instanceof ConsoleCommandSender) consoleCommand((ConsoleCommandSender) sender, label, args);
        else if (sender instanceof RemoteConsoleCommandSender) remoteCommand((RemoteConsoleCommandSender) sender, label, args);
        else onCommand(sender, label, args);
        return true;
    }

    protected abstract void onCommand(
            CommandSender sender,
            String label,
            String[] args
    );

    protected void playerCommand(
            Player player,
            String label,
            String[] args
    ) { onCommand(player, label, args); }

    protected void consoleCommand(
            ConsoleCommandSender console,
            String label,
            String[] args
    ) { onCommand(console, label, args); }

    protected void remoteCommand(
            RemoteConsoleCommandSender remote,
            String label,
            String[] args
    ) { onCommand(remote, label, args); }

    @Override
    public final List<String> onTabComplete(
            CommandSender sender,
            Command cmd,
            String label,
            String[] args
    ) {
        // A new empty list on every call, so no completions are offered.
        return new ArrayList<>();
    }

}
