/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

public class Location {

    private final String world;
    private final double x, y, z;

    public Location(String world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** What YAML stores. */
    public Map<String, Object> serialize() {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("world", world);
        fields.put("x", x);
        fields.put("y", y);
        fields.put("z", z);
        return fields;
    }

    public static Location deserialize(Map<?, ?> fields) {
        return new Location(String.valueOf(fields.get("world")), number(fields.get("x")),
                number(fields.get("y")), number(fields.get("z")));
    }

    private static double number(Object value) { return ((Number) value).doubleValue(); }

}
