/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

    private boolean copyDefaults;

    public boolean copyDefaults() { return copyDefaults; }

    /** With true, save writes the default keys that the configuration lacks. */
    public FileConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

}
