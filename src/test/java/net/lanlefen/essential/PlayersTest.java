/*
 * Drives player scenarios by feeding console lines such as "join Steve", "perm Steve se.nick.self"
 * and "chat Steve /nick Bob" to ServerRun.run. Each test then checks the captured console text and
 * the YAML files written under the plug-in's data folder. The assertions expect a message to one
 * player as "[to Name] ..." and a broadcast as a bare line, with & colour codes turned into §.
 * Runs inside one test share the folder, so a later run sees what an earlier one wrote.
 */
package net.lanlefen.essential;

import static net.lanlefen.ServerRun.data;
import static net.lanlefen.ServerRun.edit;
import static net.lanlefen.ServerRun.run;
import static net.lanlefen.ServerRun.yaml;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The players' jobs, from console lines of the stand-in server. */
class PlayersTest {

    /**
     * JUnit injects a new folder for each test method, so runs in one test share files while
     * separate tests never do.
     */
    @TempDir
    Path server;

    private YamlConfiguration playerData(String name) {
        // Player data files are named by the name-based UUID of "OfflinePlayer:" plus the name,
        // which is the id the server is expected to give a joined player.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return yaml(data(server, "playerData/" + id + ".yml"));
    }

    @Test
    void nickRenamesThePlayerWhoHoldsTheSelfPermission() throws Exception {
        // Steve's first /nick is refused for lack of se.nick.self; after the grant, the bare /nick
        // gets the usage line and &bBob is applied with its & code turned into §.
        String shown = run(server, "join Steve", "chat Steve /nick Bob", "perm Steve se.nick.self", "chat Steve /nick",
                "chat Steve /nick &bBob", "chat Steve hi", "quit Steve");

        assertTrue(shown.contains("[to Steve] §cYou may not change your nick."), shown);
        assertTrue(shown.contains("[to Steve] §cGive a nick: /nick <nick> [player]"), shown);
        assertTrue(shown.contains("[to Steve] §aYour nick is now §r§bBob§a."), shown);
        assertTrue(shown.contains("<§bBob§r> hi"), shown);
        // The stored display name keeps the colour code but not the §r that the messages put after
        // it.
        assertEquals("§bBob", playerData("Steve").getString("displayName"));
    }

    @Test
    void nickOfAnotherOnlinePlayerFromTheConsoleOrAPlayerWithBothPermissions() throws Exception {
        // The console's "nick &6Lexi ALEX" must find Alex despite the case. Steve's first try at
        // Alex, holding only se.nick.self, must fail, and it succeeds once se.nick.others is
        // added. "nobody" and the Alex who has quit are not online, so Foo and Gone must never
        // show.
        String shown = run(server, "join Steve", "join Alex", "nick &6Lexi ALEX", "perm Steve se.nick.self",
                "chat Steve /nick Xa alex", "perm Steve se.nick.others", "chat Steve /nick &dXa alex",
                "nick Foo nobody", "quit Alex", "nick Gone alex");

        assertTrue(shown.contains("[to Alex] §aYour nick is now §r§6Lexi§a."), shown);
        // The leading newline makes this the console's own bare line, not a copy sent to a player.
        assertTrue(shown.contains("\n§aThe nick of Alex is now §r§6Lexi§a."), shown);
        assertTrue(shown.contains("[to Steve] §aThe nick of Alex is now §r§dXa§a."), shown);
        // §rXa§a would only appear if the attempt without se.nick.others had gone through.
        assertFalse(shown.contains("§rXa§a") || shown.contains("Foo") || shown.contains("Gone"), shown);
        assertEquals("§dXa", playerData("Alex").getString("displayName"));
    }

    @Test
    void chatShowsTheTemplateOnceAndColoursOnlyForTheFormatPermission() throws Exception {
        // The first run only creates config.yml, so that its template can be edited before the
        // second run.
        run(server);
        edit(data(server, "config.yml"), "chatTemplate", "&7${PLAYER_NAME}|${PLAYER_DISPLAY_NAME}: ${MESSAGE}");

        String shown = run(server, "join Steve", "join Alex", "perm Steve se.format.chat",
                "chat Steve hi &cred", "chat Alex hi &cred");

        // split with limit -1 gives one more piece than there are matches, so 2 means exactly one
        // match. \Q and \E keep the | from acting as regex. Steve holds se.format.chat, so his &c
        // becomes §c, while Alex's stays as &c.
        assertEquals(2, shown.split("\\Q§7Steve|Steve: hi §cred\\E", -1).length, shown);
        assertEquals(2, shown.split("\\Q§7Alex|Alex: hi &cred\\E", -1).length, shown);
        // No '<' means the default "<name> message" form was not printed alongside the template.
        assertFalse(shown.contains("<"), shown);
    }

    @Test
    void joinAndQuitLinesComeFromTheLanguageFileWithTheStoredNick() throws Exception {
        String[] shown = run(server, "join Steve", "op Steve", "chat Steve /nick Bob", "quit Steve", "join Steve")
                .split("\n");

        // The first join draws from firstJoinMessages with the plain name, while the quit and the
        // later join must show the nick Bob, which survives the quit.
        assertLineOf("firstJoinMessages", "Steve", shown[1]);
        assertLineOf("quitMessages", "Bob", shown[3]);
        assertLineOf("joinMessages", "Bob", shown[4]);
    }

    private void assertLineOf(String key, String displayName, String line) {
        // Every entry of the English list gets & turned into § and both placeholders filled, so a
        // line passes whichever entry the plug-in picked.
        List<String> lines = yaml(data(server, "lang/en.yml")).getStringList(key).stream()
                .map(entry -> entry.replace("&", "§").replace("${PLAYER_NAME}", "Steve")
                        .replace("${PLAYER_DISPLAY_NAME}", displayName))
                .toList();
        assertTrue(lines.contains(line), key + ": " + line);
    }

    @Test
    void playerDataIsWrittenAtQuitAndPutBackAtTheNextJoinAfterARestart() throws Exception {
        // op gives Steve the right to /nick Bob; the quit must then write dataCreation,
        // lastQuitTime and lastLocation.
        run(server, "join Steve", "op Steve", "chat Steve /nick Bob", "quit Steve");
        YamlConfiguration first = playerData("Steve");
        assertTrue(first.getLong("dataCreation", 0) > 0 && first.getLong("lastQuitTime", 0) > 0);
        assertNotNull(first.get("lastLocation"));

        // This is a new server run on the same folder, so the nick Bob can only come from the
        // stored player data.
        String shown = run(server, "join Steve", "chat Steve hi");

        assertTrue(shown.contains("<Bob§r> hi"), shown);
        YamlConfiguration second = playerData("Steve");
        // dataCreation must keep its first value, while lastLoginTime must move forward.
        assertEquals(first.getLong("dataCreation", 0), second.getLong("dataCreation", 0));
        assertTrue(second.getLong("lastLoginTime", 0) > first.getLong("lastLoginTime", 0));
    }

    @Test
    void messagesComeFromTheLanguageFileThatTheConfigNames() throws Exception {
        Path config = data(server, "config.yml");
        Files.createDirectories(config.getParent());
        // Writing config.yml before any run sets defaultLocale to hu, so the refusal must come
        // from the Hungarian file.
        Files.writeString(config, "defaultLocale: hu\n");
        assertTrue(run(server, "join Steve", "chat Steve /nick").contains("[to Steve] §cNem változtathatod meg a beceneved."));

        // An edit in hu.yml shows on the next run, so the file is read rather than overwritten
        // from the defaults.
        edit(data(server, "lang/hu.yml"), "permission.nickNameChange.self", "&cTilos.");
        assertTrue(run(server, "join Steve", "chat Steve /nick").contains("[to Steve] §cTilos."));

        // de.yml holds only the self refusal key, so the success message is expected to come out
        // empty ("[to Steve] " and a newline), with no English fallback.
        Files.writeString(data(server, "lang/de.yml"), "permission:\n  nickNameChange:\n    self: Verboten\n");
        edit(config, "defaultLocale", "de");
        String shown = run(server, "join Steve", "chat Steve /nick", "perm Steve se.nick.self", "chat Steve /nick Bob");
        assertTrue(shown.contains("[to Steve] Verboten\n") && shown.contains("[to Steve] \n"), shown);
    }

    @Test
    void thePluginCommandIsAcceptedSilently() throws Exception {
        // The plug-in's own command, from the console and as a chat line with an argument, must
        // print neither its name nor an unknown-command line.
        String shown = run(server, "slimeinsuit-essential", "join Steve", "chat Steve /slimeinsuit-essential x");

        assertFalse(shown.contains("slimeinsuit-essential") || shown.contains("Unknown command"), shown);
    }

}
