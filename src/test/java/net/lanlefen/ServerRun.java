package net.lanlefen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;

import standin.StandInServer;

/** Runs the stand-in server's start on a folder with console lines, as the README's start command does. */
public final class ServerRun {

    private ServerRun() {}

    /** What the console showed, from the enable to the disable. */
    public static String run(Path folder, String... lines) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\nstop\n").getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(shown, true, StandardCharsets.UTF_8));
        try {
            StandInServer.main(new String[] {folder.toString()});
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return shown.toString(StandardCharsets.UTF_8);
    }

    /** A file of the plug-in's data folder. */
    public static Path data(Path folder, String file) { return folder.resolve("plugins/SlimeInSuitEssential/" + file); }

    public static YamlConfiguration yaml(Path file) { return YamlConfiguration.loadConfiguration(file.toFile()); }

    /** Sets (or, with null, removes) one value of a YAML file. */
    public static void edit(Path file, String path, Object value) throws Exception {
        YamlConfiguration yaml = yaml(file);
        yaml.set(path, value);
        yaml.save(file.toFile());
    }

}
