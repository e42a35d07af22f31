/*
 * Runs the server twice on one temporary folder. The first run creates config.yml and the English
 * and Hungarian language files. The test then edits one value and removes one key in each file.
 * The second enable must keep both edits and write the removed keys back from the defaults.
 */
package net.lanlefen.essential;

import static net.lanlefen.ServerRun.data;
import static net.lanlefen.ServerRun.edit;
import static net.lanlefen.ServerRun.run;
import static net.lanlefen.ServerRun.yaml;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnableTest {

    @Test
    void aSecondEnableKeepsEditsAndBringsBackRemovedKeys(@TempDir Path server) throws Exception {
        run(server);
        Path config = data(server, "config.yml");
        Path english = data(server, "lang/en.yml");
        assertTrue(Files.exists(config) && Files.exists(english) && Files.exists(data(server, "lang/hu.yml")));

        edit(config, "chatTemplate", "${PLAYER_NAME}: ${MESSAGE}");
        edit(config, "defaultLocale", null);
        edit(english, "success.nickNameChange.self", "Nick: ${NICK_NAME}");
        // Removing joinMessages lets the second run show the whole default list coming back, which
        // the last assertion expects to hold three lines.
        edit(english, "joinMessages", null);
        run(server);

        assertEquals("${PLAYER_NAME}: ${MESSAGE}", yaml(config).getString("chatTemplate"));
        assertEquals("en", yaml(config).getString("defaultLocale"));
        assertEquals("Nick: ${NICK_NAME}", yaml(english).getString("success.nickNameChange.self"));
        assertEquals(3, yaml(english).getStringList("joinMessages").size());
    }

}
