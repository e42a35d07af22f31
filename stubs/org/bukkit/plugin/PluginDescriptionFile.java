/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;

/** What plugin.yml says of the plug-in. */
public final class PluginDescriptionFile {

    private final YamlConfiguration yaml;

    public PluginDescriptionFile(InputStream stream) {
        yaml = YamlConfiguration.loadConfiguration(new InputStreamReader(stream, StandardCharsets.UTF_8));
    }

    public String getName() { return yaml.getString("name"); }

    public String getMain() { return yaml.getString("main"); }

    public String getVersion() { return yaml.getString("version"); }

    public String getWebsite() { return yaml.getString("website"); }

    public String getPrefix() { return yaml.getString("prefix"); }

    /** The declared commands, each with its keys (usage, description). */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = yaml.get("commands");
        return commands instanceof Map ? (Map<String, Map<String, Object>>) commands : Map.of();
    }

}
