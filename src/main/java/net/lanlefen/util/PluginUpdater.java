/*
 * Checks a plugin's published resource for a newer version and reports the outcome to a command
 * sender. The resource id comes from the end of the plugin's website entry and is posted to an
 * update service, whose address a system property can override. The first reply line is then
 * compared part by part with the local version. Network and number-parsing failures become an
 * error message instead of being thrown.
 */
package net.lanlefen.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public final class PluginUpdater {
	
	private PluginUpdater() {}
	
	public static void checkUpdates(JavaPlugin plugin, CommandSender sender) {
		// Without a website entry there is no resource id, so nothing is checked or sent.
		if (getPluginId(plugin) == null) {
			return;
		}
		try {
			sender.sendMessage(ChatColor.GREEN + "[" + prefix(plugin) + "] Checking for updates...");
			HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("slimeinsuit.updateUrl", "https://www.spigotmc.org/api/general.php")).openConnection();
			// Output must be enabled before the POST body can be written.
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			try (OutputStream output = connection.getOutputStream()) {
				output.write(("key=<SPIGOT_API_KEY>&resource=" + getPluginId(plugin)).getBytes("UTF-8"));
			}
			String versionRemote;
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
				// Only the first reply line is read; it holds either a version or the error text
				// checked below.
				versionRemote = reader.readLine();
			}
			if (versionRemote.equals("Invalid resource")) { // error code
				sender.sendMessage(ChatColor.YELLOW + "[" + prefix(plugin) + "] There was an issue attempting to find plugin at 'www.spigotmc.org'");
			} else if (isNewerVersion(plugin, versionRemote)) {
				sender.sendMessage(ChatColor.YELLOW + "[" + prefix(plugin) + "] Current version: v" + plugin.getDescription().getVersion());
				sender.sendMessage(ChatColor.YELLOW + "[" + prefix(plugin) + "] Update available: " + plugin.getDescription().getWebsite() + " (v" + versionRemote + ")");
			} else {
				sender.sendMessage(ChatColor.GREEN + "[" + prefix(plugin) + "] No new version available");
			}
		} catch (IOException | NumberFormatException e) {
			sender.sendMessage(ChatColor.RED + "[" + prefix(plugin) + "] ERROR: There was an issue attempting to check the latest version.");
		}
	}
	
	private static String prefix(JavaPlugin plugin) {
		// Falls back to the plugin name when plugin.yml sets no prefix.
		String result = plugin.getDescription().getPrefix();
		if (result == null) {
			result = plugin.getName();
		}
		return result;
	}
	
	private static String getPluginId(JavaPlugin plugin) {
		String website = plugin.getDescription().getWebsite();
		if (website != null) {
			String[] split = website.split("[.]");
			// Takes the text after the last dot, so a website ending in "name.12345" gives
			// "12345".
			return split[split.length - 1];
		}
		return null;
	}
	
	private static boolean isNewerVersion(JavaPlugin plugin, String versionRemote) {
		String[] splitVersionRemote = versionRemote.split("[.]");
		String[] splitVersionLocal = plugin.getDescription().getVersion().split("[.]");
		boolean equal = true;
		// Compares the numeric parts left to right over the shorter length. A non-numeric part
		// throws NumberFormatException, which checkUpdates catches.
		for (int i = 0; i < splitVersionLocal.length && i < splitVersionRemote.length; i++) {
			if (Integer.valueOf(splitVersionLocal[i]) < Integer.valueOf(splitVersionRemote[i])) {
				return true;
			} else if (Integer.valueOf(splitVersionLocal[i]) > Integer.valueOf(splitVersionRemote[i])) {
				equal = false;
				break;
			}
		}
		// When all shared parts are equal, only a longer remote counts as newer. Local 1.2 against
		// remote 1.2.1 gives true, and against 1.2 gives false. Local 1.3 against remote 1.2.5
		// stops at the second part and gives false.
		return equal && splitVersionLocal.length < splitVersionRemote.length;
	}
	
}
