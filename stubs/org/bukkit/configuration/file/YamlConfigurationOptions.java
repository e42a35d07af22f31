/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit.configuration.file;

public class YamlConfigurationOptions extends FileConfigurationOptions {

    @Override
    public YamlConfigurationOptions copyDefaults(boolean value) {
        super.copyDefaults(value);
        return this;
    }

}
