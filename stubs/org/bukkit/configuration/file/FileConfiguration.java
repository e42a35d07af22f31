/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.Configuration;

/** Nested sections reached by dotted paths; a missing value falls back to the defaults. */
@SuppressWarnings("unchecked")
public abstract class FileConfiguration implements Configuration {

    protected Map<String, Object> root = new LinkedHashMap<>();
    protected FileConfigurationOptions options;
    private FileConfiguration defaults;

    /** Sets the value at the path, making its sections; null removes it. */
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            // Removing a path whose sections are missing still creates them empty here, while
            // Bukkit returns without creating them.
            if (!(section.get(keys[i]) instanceof Map)) section.put(keys[i], new LinkedHashMap<String, Object>());
            section = (Map<String, Object>) section.get(keys[i]);
        }
        if (value == null) section.remove(keys[keys.length - 1]);
        else section.put(keys[keys.length - 1], value);
    }

    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof Map ? def : value.toString();
    }

    public long getLong(String path, long def) { return get(path) instanceof Number n ? n.longValue() : def; }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    /** The list at the path as strings, or an empty list. */
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        if (get(path) instanceof List<?> list) for (Object item : list) if (item != null) result.add(item.toString());
        return result;
    }

    public void setDefaults(Configuration defaults) { this.defaults = (FileConfiguration) defaults; }

    public FileConfigurationOptions options() {
        if (options == null) options = new FileConfigurationOptions();
        return options;
    }

    /** Writes the file as UTF-8, with the missing default keys when copyDefaults is set. */
    public void save(File file) throws IOException {
        if (options().copyDefaults() && defaults != null) copyMissing(defaults.root, root);
        File folder = file.getAbsoluteFile().getParentFile();
        if (folder != null) folder.mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    protected abstract String saveToString();

    private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
        from.forEach((key, value) -> {
            if (value instanceof Map) {
                if (to.get(key) == null) to.put(key, new LinkedHashMap<String, Object>());
                if (to.get(key) instanceof Map) copyMissing((Map<String, Object>) value, (Map<String, Object>) to.get(key));
            } else if (to.get(key) == null) {
                to.put(key, value);
            }
        });
    }

}
