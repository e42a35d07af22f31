/*
 * Loads each registered plugin's language files and looks up text in them. Per plugin, a static
 * map links locale names to parsed YAML. register creates and loads an entry, reload rebuilds it
 * from disk, and unregister drops it. Lookups use a given locale or the config's defaultLocale,
 * and return empty text or an empty list for an unknown plugin or locale.
 */
package net.lanlefen.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class LanguageManager {
	
	private LanguageManager() {}
	
	/**
	 * The inner map goes from the locale name, which is the file name without .yml, to that file's
	 * loaded configuration.
	 */
	private static HashMap<JavaPlugin, HashMap<String, YamlConfiguration>> plugins = new HashMap<JavaPlugin, HashMap<String, YamlConfiguration>>();
	
	public static void register(JavaPlugin plugin) {
		if (plugin != null) {
			// A fresh map replaces any earlier entry, so registering twice simply reloads.
			plugins.put(plugin, new HashMap<String, YamlConfiguration>());
			reload(plugin);
		}
	}
	
	public static void unregister(JavaPlugin plugin) {
		if (plugin != null) {
			plugins.remove(plugin);
		}
	}
	
	public static void reload(JavaPlugin plugin) {
		// Unregistered plugins are ignored, so reload never creates an entry on its own.
		if (plugins.get(plugin) != null) {
			// Clearing first drops locales whose files have been removed since the last load.
			plugins.get(plugin).clear();
			File langDir = new File(plugin.getDataFolder(), "lang");
			if (langDir.exists() && langDir.isDirectory()) {
				for (File file : langDir.listFiles()) {
					if (file.getName().endsWith(".yml")) {
						plugins.get(plugin).put(
								file.getName().substring(0, file.getName().length() - 4),
								YamlConfiguration.loadConfiguration(file));
					}
				}
			} else { // directory lang not found
				// The plugin stays registered with no locales, so every lookup then returns empty
				// text or lists.
				plugin.getLogger().severe(langDir.getAbsolutePath() + " directory missing.");
			}
		}
	}
	
	public static String getString(JavaPlugin plugin, String locale, String key, boolean colored) {
		if ((plugins.get(plugin) == null) || (plugins.get(plugin).get(locale) == null)) {
			return "";
		}
		String result = plugins.get(plugin).get(locale).getString(key);
		if (colored) {
			// A key that the locale file lacks gives empty text, not a crash.
			return result == null ? "" : color(result);
		} else {
			return result;
		}
	}
	
	public static String getString(JavaPlugin plugin, String locale, String key) {
		return getString(plugin, locale, key, false);
	}
	
	public static String getString(JavaPlugin plugin, String key, boolean colored) {
		return getString(plugin, plugin.getConfig().getString("defaultLocale"), key, colored);
	}
	
	public static String getString(JavaPlugin plugin, String key) {
		return getString(plugin, key, false);
	}
	
	public static List<String> getStringList(JavaPlugin plugin, String locale, String key, boolean colored) {
		if ((plugins.get(plugin) == null) || (plugins.get(plugin).get(locale) == null)) {
			return new ArrayList<String>();
		}
		// Bukkit's getStringList gives an empty list when the key is absent.
		List<String> result = plugins.get(plugin).get(locale).getStringList(key);
		if (colored) {
			return color(result);
		} else {
			return result;
		}
	}
	
	public static List<String> getStringList(JavaPlugin plugin, String locale, String key) {
		return getStringList(plugin, locale, key, false);
	}
	
	public static List<String> getStringList(JavaPlugin plugin, String key, boolean colored) {
		return getStringList(plugin, plugin.getConfig().getString("defaultLocale"), key, colored);
	}
	
	public static List<String> getStringList(JavaPlugin plugin, String key) {
		return getStringList(plugin, key, false);
	}
	
	public static String getRandomString(JavaPlugin plugin, String locale, String key, boolean colored) {
		// Fetches the list uncoloured, so that only the chosen line gets coloured.
		List<String> list = getStringList(plugin, locale, key, false);
		if (list.size() > 0) {
			// Math.random is in [0, 1), so the truncated index stays between 0 and size-1. With
			// three lines, 0.7 gives 2.1, which becomes index 2.
			String result = list.get((int) (Math.random() * list.size()));
			if (colored) {
				return color(result);
			} else {
				return result;
			}
		} else {
			return "";
		}
	}
	
	public static String getRandomString(JavaPlugin plugin, String locale, String key) {
		return getRandomString(plugin, locale, key, false);
	}
	
	public static String getRandomString(JavaPlugin plugin, String key, boolean colored) {
		return getRandomString(plugin, plugin.getConfig().getString("defaultLocale"), key, colored);
	}
	
	public static String getRandomString(JavaPlugin plugin, String key) {
		return getRandomString(plugin, key, false);
	}
	
	public static String color(String string) {
		return ChatColor.translateAlternateColorCodes('&', string);
	}
	
	public static List<String> color(List<String> stringList) {
		// Builds a new list and leaves the input list unchanged.
		List<String> result = new ArrayList<String>();
		for (String item : stringList) {
			result.add(color(item));
		}
		return result;
	}
	
}
