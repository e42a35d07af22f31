/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit;

import java.util.UUID;

public final class Bukkit {

    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    public static void setServer(Server server) { Bukkit.server = server; }

    public static OfflinePlayer[] getOfflinePlayers() { return server.getOfflinePlayers(); }

    public static OfflinePlayer getOfflinePlayer(UUID id) { return server.getOfflinePlayer(id); }

    public static int broadcastMessage(String message) { return server.broadcastMessage(message); }

}
