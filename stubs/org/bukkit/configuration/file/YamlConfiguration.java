/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Location;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.AbstractConstruct;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

/** A configuration read and written as YAML through SnakeYAML; a Location is kept under the tag !location. */
public class YamlConfiguration extends FileConfiguration {

    private static final Tag LOCATION = new Tag("!location");

    @Override
    public YamlConfigurationOptions options() {
        if (options == null) options = new YamlConfigurationOptions();
        return (YamlConfigurationOptions) options;
    }

    @Override
    protected String saveToString() { return yaml().dump(root); }

    /** A file that is missing or can't be read gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) return new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            System.err.println("Cannot load " + file + ": " + e);
            return new YamlConfiguration();
        }
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            Object data = yaml().load(reader);
            // A top level that is not a map leaves the configuration empty with no message here,
            // while Bukkit logs that the top level is not a map.
            if (data instanceof Map) config.root = (Map<String, Object>) data;
        } catch (YAMLException e) {
            System.err.println("Cannot load YAML: " + e.getMessage());
        }
        return config;
    }

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(new LocationConstructor(), new LocationRepresenter(options), options);
    }

    private static final class LocationConstructor extends SafeConstructor {
        LocationConstructor() {
            super(new LoaderOptions());
            yamlConstructors.put(LOCATION, new AbstractConstruct() {
                @Override
                public Object construct(Node node) { return Location.deserialize(constructMapping((MappingNode) node)); }
            });
        }
    }

    private static final class LocationRepresenter extends Representer {
        LocationRepresenter(DumperOptions options) {
            super(options);
            // Bukkit writes a Location as a map with a "==" key naming its class; this stub writes
            // a !location-tagged flow mapping instead.
            representers.put(Location.class, data -> representMapping(LOCATION, ((Location) data).serialize(), DumperOptions.FlowStyle.FLOW));
        }
    }

}
