/* Stand-in for a player on the stand-in server, not a real Minecraft player: see README. */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

class StandInPlayer implements Player {

    private final String name;
    private final UUID id;
    private String displayName;
    boolean online;
    boolean playedBefore;
    boolean op;
    final Set<String> permissions = new HashSet<>();

    StandInPlayer(String name) {
        this.name = name;
        this.displayName = name;
        // Offline-mode id, the same for a name in every run.
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() { return name; }

    @Override
    public UUID getUniqueId() { return id; }

    @Override
    public boolean isOnline() { return online; }

    @Override
    public Player getPlayer() { return online ? this : null; }

    @Override
    public boolean hasPlayedBefore() { return playedBefore; }

    /** Printed on the console, marked with the player's name. */
    @Override
    public void sendMessage(String message) { System.out.println("[to " + name + "] " + message); }

    @Override
    public boolean hasPermission(String node) { return op || permissions.contains(node); }

    @Override
    public String getDisplayName() { return displayName; }

    @Override
    public void setDisplayName(String name) { displayName = name; }

    /** Every player stands at the spawn. */
    @Override
    public Location getLocation() { return new Location("world", 0, 64, 0); }

}
