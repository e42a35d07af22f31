/*
 * Keeps one YAML record per player in <dataFolder>/playerData/<uuid>.yml, with objects cached in a
 * static map keyed by the UUID string. getData returns the cached object or builds one, and the
 * constructor loads the existing file or creates a new one stamped with dataCreation. Setters only
 * change the in-memory YAML; save() writes it to disk, and only if the file still exists. Times
 * are stored as epoch milliseconds.
 */
package net.lanlefen.essential.io;

import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import net.lanlefen.essential.SlimeInSuitEssential;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerData {

    /**
     * SlimeInSuitEssential
     * plugin instance
     */
    private SlimeInSuitEssential plugin = SlimeInSuitEssential.plugin();

    /**
     * Player unique ID.
     */
    private UUID playerUUID;

    /**
     * YAML configuration
     */
    private YamlConfiguration yamlConfiguration;

    private PlayerData(OfflinePlayer player) {
        playerUUID = player.getUniqueId();
        // Loads first, then creates the file if it is missing; throws only when neither succeeds.
        if (!load()) if (!create()) throw new RuntimeException("Unexpected error");
    }

    public void lastLoginTime(Date date) {
        yamlConfiguration.set("lastLoginTime", date.toInstant().toEpochMilli());
    }

    public Date lastLoginTime() {
        // A missing key reads as 0, which gives the epoch start date rather than null.
        return Date.from(Instant.ofEpochMilli(yamlConfiguration.getLong("lastLoginTime", 0)));
    }

    public void lastQuitTime(Date date) {
        yamlConfiguration.set("lastQuitTime", date.toInstant().toEpochMilli());
    }

    public Date lastQuitTime() {
        return Date.from(Instant.ofEpochMilli(yamlConfiguration.getLong("lastQuitTime", 0)));
    }

    public void lastLocation(Location location) { yamlConfiguration.set("lastLocation", location); }

    /**
     * Cast of whatever is stored; returns null when the key is absent.
     */
    public Location lastLocation() { return (Location) yamlConfiguration.get("lastLocation"); }

    public void displayName(String displayName) { yamlConfiguration.set("displayName", displayName); }

    /**
     * Falls back to the account name looked up by UUID when no nickname is stored.
     */
    public String displayName() { return yamlConfiguration.getString(
                "displayName",
                Bukkit.getOfflinePlayer(playerUUID).getName()
    ); }

    public void preferedLocale(String locale) { yamlConfiguration.set("preferedLocale", locale); }

    /**
     * No default, so this is null until a locale is set.
     */
    public String preferedLocale() { return yamlConfiguration.getString("preferedLocale"); }

    public YamlConfiguration configuration() { return yamlConfiguration; }

    /**
     * Saves the player data file if it exists.
     */
    public void save() {
        File playerFile = dataFile();
        // If the file was deleted after loading, nothing is written and changes stay only in
        // memory.
        if (playerFile.exists()) {
            try {
                yamlConfiguration.save(playerFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads an existing player data file.
     * @return false if the file isn't exists.
     */
    private boolean load() {
        File file = dataFile();
        if (file.exists()) {
            yamlConfiguration = YamlConfiguration.loadConfiguration(file);
            return true;
        }
        return false;
    }

    /**
     * Creates a new player data file.
     * @return false if the file already exists.
     */
    private boolean create() {
        File file = dataFile();
        if (!file.exists()) {
            try {
                // The directory is created first so that createNewFile has a parent folder to
                // write into.
                if (!dataDir().exists()) dataDir().mkdirs();
                file.createNewFile();
                // Prepare YAML file.
                yamlConfiguration = new YamlConfiguration();
                // Milliseconds since the epoch at creation, and the only key a new file starts
                // with.
                yamlConfiguration.set("dataCreation", new Date().toInstant().toEpochMilli());
                // Creating file.
                yamlConfiguration.save(file);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Player data file.
     */
    private File dataFile() {
        // For example, a player's UUID followed by ".yml", located in the playerData folder.
        return new File(dataDir(), playerUUID + ".yml");
    }

    /**
     * Player data directory.
     */
    private File dataDir() {
        return new File(plugin.getDataFolder(), "playerData");
    }

    // STATIC ////////////////////////////////////////

    private static HashMap<String, PlayerData> playerDataMap = new HashMap<>();

    // GETTERS

    /**
     * Getter method.
     */
    public static PlayerData getData(OfflinePlayer player) {
        // Keyed by the UUID string, so repeated calls for the same player share one object;
        // nothing in this class removes entries.
        PlayerData data = playerDataMap.get(player.getUniqueId().toString());
        if (data == null) {
            data = new PlayerData(player);
            playerDataMap.put(player.getUniqueId().toString(), data);
        }
        return data;
    }

}
