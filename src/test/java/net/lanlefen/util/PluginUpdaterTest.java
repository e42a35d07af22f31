/*
 * Checks the update report of PluginUpdater against a local HTTP service from UpdateService, whose
 * versions are given as "resource=version" pairs. The slimeinsuit.updateUrl system property points
 * the check at that service. Both the property and the service are cleared after each test. One
 * test goes through a full enable with checkUpdatesAtStart set; the others call checkUpdates
 * directly for a plug-in built from an inline plugin.yml and compare the last message it sent.
 */
package net.lanlefen.util;

import static net.lanlefen.ServerRun.data;
import static net.lanlefen.ServerRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import standin.UpdateService;

class PluginUpdaterTest {

    private HttpServer service;

    private void serve(String... versions) throws Exception {
        // Port 0 asks for any free port; the URL is then built from the port the service actually
        // got.
        service = UpdateService.start(0, versions);
        System.setProperty("slimeinsuit.updateUrl", "http://127.0.0.1:" + service.getAddress().getPort() + "/");
    }

    @AfterEach
    void stopService() {
        service.stop(0);
        System.clearProperty("slimeinsuit.updateUrl");
    }

    @Test
    void theEnableReportsANewerRelease(@TempDir Path server) throws Exception {
        serve("12345=2.0");
        Files.createDirectories(data(server, ""));
        Files.writeString(data(server, "config.yml"), "checkUpdatesAtStart: true\n");

        String shown = run(server);

        assertTrue(shown.contains("§a[SlimeInSuitEssential] Checking for updates...\n§e[SlimeInSuitEssential] Current version: v1.0\n"
                + "§e[SlimeInSuitEssential] Update available: https://www.spigotmc.org/resources/slimeinsuit-essential.12345 (v2.0)"), shown);
    }

    /** The last line that the check sends, for a plug-in of this version whose resource id is the given one. */
    private static String check(String version, String id) {
        List<String> sent = new ArrayList<>();
        JavaPlugin plugin = new JavaPlugin() {};
        // The website's last dot-separated part is expected to serve as the resource id: for
        // example, "a.b.1" asks for resource 1. The whole website is the link shown in the report.
        plugin.init(null, new PluginDescriptionFile(new ByteArrayInputStream(
                ("name: P\nversion: '" + version + "'\nwebsite: a.b." + id).getBytes(StandardCharsets.UTF_8))), null);
        // This sender records every message and grants every permission, so only the version check
        // decides the outcome.
        PluginUpdater.checkUpdates(plugin, new ConsoleCommandSender() {
            @Override
            public void sendMessage(String message) { sent.add(message); }

            @Override
            public boolean hasPermission(String name) { return true; }
        });
        // Only the last line is compared: the verdict that follows the "Checking" and
        // current-version lines.
        return sent.get(sent.size() - 1);
    }

    @Test
    void onlyAHigherOrLongerRemoteVersionIsNewer() throws Exception {
        // For 1.2 against 1.2.1, the remote has one more part and counts as newer. For 1.3, the
        // remote 1.2.9 is lower in its second part and the remote 1.3 is equal, so neither is an
        // update.
        serve("1=1.2.1", "2=1.2.9", "3=1.3");

        assertEquals("§e[P] Update available: a.b.1 (v1.2.1)", check("1.2", "1"));
        assertEquals("§a[P] No new version available", check("1.3", "2"));
        assertEquals("§a[P] No new version available", check("1.3", "3"));
    }

    @Test
    void anUnknownResourceAVersionThatIsNotNumericOrNoAnswerEndsInItsOwnLine() throws Exception {
        serve("1=1.0", "2=1.1-beta");
        // Resource 9 is not served, which gives the "find plugin" line; 1.1-beta isn't numeric,
        // which gives the error line.
        assertEquals("§e[P] There was an issue attempting to find plugin at 'www.spigotmc.org'", check("1.0", "9"));
        assertEquals("§c[P] ERROR: There was an issue attempting to check the latest version.", check("1.0", "2"));

        // With the service stopped, the request gets no answer and must end in the same error
        // line.
        service.stop(0);
        assertEquals("§c[P] ERROR: There was an issue attempting to check the latest version.", check("1.0", "1"));
    }

}
