/*
 * Bukkit plugin entry point that wires up configuration, language files, event listeners and
 * commands. onEnable stores the static instance first, builds the Config inner object, optionally
 * schedules an update check, then sets up languages, listeners and commands in that order. The
 * order matters because CommandNickName and PlayerData read plugin() when they are constructed, so
 * the instance has to exist before initCommands runs. Config getters read Bukkit's plugin
 * configuration and fall back to built-in defaults when a key is missing. onDisable unregisters
 * the language files and clears the instance, so plugin() returns null afterwards.
 */
package net.lanlefen.essential;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import net.lanlefen.essential.commands.CommandNickName;
import net.lanlefen.essential.listeners.ListenerChatEvents;
import net.lanlefen.essential.listeners.ListenerJoinLeaveMessage;
import net.lanlefen.essential.listeners.ListenerPlayerData;
import net.lanlefen.util.LanguageManager;
import net.lanlefen.util.PluginUpdater;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public class SlimeInSuitEssential extends JavaPlugin {

    // GENERAL FIELDS //////////////////////////////
    // GENERAL FIELDS //////////////////////////////
    // GENERAL FIELDS //////////////////////////////
    private Config config;

    // LISTENERS FIELDS ////////////////////////////
    // LISTENERS FIELDS ////////////////////////////
    // LISTENERS FIELDS ////////////////////////////
    private ListenerChatEvents listenerChatEvents;
    private ListenerJoinLeaveMessage listenerJoinLeaveMessage;
    private ListenerPlayerData listenerPlayerData;

    // COMMANDS ////////////////////////////////////
    // COMMANDS ////////////////////////////////////
    // COMMANDS ////////////////////////////////////
    private CommandNickName commandNickName;

    /**
     * Plugin instance.
     */
    private static SlimeInSuitEssential instance;

    /**
     * Bukkit plugin enable method.
     */
    @Override
    public void onEnable() {
        // Register the plugin's instance.
        instance = this;

        // Create config.yml
        config = new Config();

        // Check updates at start
        if (config().checkUpdatesAtStart()) checkUpdates(getServer().getConsoleSender());

        // Init plugin features
        initLanguage();
        initListeners();
        // Creating CommandNickName calls plugin() both in its own constructor and in the base
        // class field initializer, so this only works because instance was assigned at the top of
        // onEnable.
        initCommands();

    }

    /**
     * Bukkit plugin disable method.
     */
    @Override
    public void onDisable() {
        // Unregistering language files.
        LanguageManager.unregister(this);

        // After this, plugin() returns null, but objects already built keep the reference they
        // captured at construction.
        instance = null;
    }

    /**
     * Bukkit command manager.
     */
    @Override
    public boolean onCommand(
            CommandSender sender,
            Command command,
            String label,
            String[] args
    ) {

        // Return true.
        return true;

    }

    /**
     * Getter of the internal config manager.
     */
    public Config config() {
        // Holds the Config created in onEnable, so this is null if called before the plugin is
        // enabled.
        return config;
    }

    /**
     * Checks updates of the plugin
     */
    public void checkUpdates(final CommandSender sender) {
        // Runs PluginUpdater.checkUpdates on an asynchronous scheduler task with a delay of 0
        // ticks, so the check does not block the calling thread; the sender is passed through to
        // the updater.
        getServer().getScheduler().runTaskLaterAsynchronously(
                this,
                () -> PluginUpdater.checkUpdates(this, sender),
                0
        );
    }

    /**
     * Initializes listeners.
     */
    private void initListeners() {
        // Any earlier listener is unregistered before it is replaced, so calling initListeners a
        // second time does not leave two copies of the same handlers registered.
        if (listenerJoinLeaveMessage != null) HandlerList.unregisterAll(listenerJoinLeaveMessage);
        listenerJoinLeaveMessage = new ListenerJoinLeaveMessage();
        getServer().getPluginManager().registerEvents(listenerJoinLeaveMessage, this);

        if (listenerChatEvents != null) HandlerList.unregisterAll(listenerChatEvents);
        listenerChatEvents = new ListenerChatEvents();
        getServer().getPluginManager().registerEvents(listenerChatEvents, this);

        if (listenerPlayerData != null) HandlerList.unregisterAll(listenerPlayerData);
        listenerPlayerData = new ListenerPlayerData();
        getServer().getPluginManager().registerEvents(listenerPlayerData, this);
    }

    /**
     * Initializes commands.
     */
    private void initCommands() {
        // Routes "slimeinsuit-essential" to this class's onCommand, which ignores its arguments
        // and returns true.
        this.getCommand("slimeinsuit-essential").setExecutor(this);

        // The constructor registers the object itself as executor and tab completer for "nick"
        // through the base class; the field only keeps a reference to it.
        commandNickName = new CommandNickName();
    }

    /**
     * Initializes language files and loads them if they present.
     */
    private void initLanguage() {
        // Every listed code is prepared on disk before LanguageManager.register is called, so
        // registration sees the files.
        String[] languages = {"hu", "en"};
        for (String lang : languages) setupLanguage(lang);

        // Registering language files.
        LanguageManager.register(this);
    }

    /**
     * For lang "hu" the target is <dataFolder>/lang/hu.yml: if the file exists, keys missing from
     * it are filled in from the bundled lang/hu.yml and the file is saved back; otherwise the
     * bundled file is copied out.
     */
    private void setupLanguage(String lang) {
        File langDir = new File(getDataFolder(), "lang");
        File langFile = new File(langDir, lang + ".yml");
        if (langFile.exists()) {

            // Loading file.
            YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(langFile);

            // Setting defaults
            yamlConfiguration.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(getResource("lang/" + lang + ".yml"))));

            // Filling with defaults
            yamlConfiguration.options().copyDefaults(true);

            // Saving file.
            try {
                // Saving writes the merged result, so values the server owner edited are kept and
                // keys added in the bundled file appear on disk.
                yamlConfiguration.save(langFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {

            // The flag true overwrites any file at that path, although this branch only runs when
            // none exists.
            saveResource("lang/" + lang + ".yml", true);

        }
    }

    /**
     * Plugin instance getter method.
     */
    public static SlimeInSuitEssential plugin() {
        // Null before onEnable and after onDisable.
        return instance;
    }

    /**
     * Config manager inner class.
     */
    public class Config {

        /**
         * A missing config.yml is copied from the bundled resource; an existing one gets the
         * bundled defaults merged in, is saved so new keys show up on disk, and is then reloaded.
         */
        private Config() {
            File f = new File(getDataFolder(), "config.yml");
            if (!f.exists()) restoreDefault();
            else {
                getConfig().options().copyDefaults(true);
                saveConfig();
                reloadConfig();
            }
        }

        private void restoreDefault() {
            // Overwrites config.yml with the bundled copy, then reloads so getConfig() reflects
            // the file just written.
            saveResource("config.yml", true);
            reloadConfig();
        }

        // GETTERS
        public boolean checkUpdatesAtStart() {
            // Defaults to false when the key is absent, so no update check is scheduled.
            return getConfig().getBoolean("checkUpdatesAtStart", false);
        }

        public String defaultLocale() {
            return getConfig().getString("defaultLocale", "en");
        }

        /**
         * The fallback template contains the ${PLAYER_DISPLAY_NAME} and ${MESSAGE} placeholders,
         * with &r between them.
         */
        public String chatTemplate() { return getConfig().getString("chatTemplate", "<${PLAYER_DISPLAY_NAME}&r> ${MESSAGE}"); }

    }

}
