// Stand-in for the internals of a 1.16.5 server, not the real ones: only what the Rename plug-in reaches by reflection.
package net.minecraft.server.v1_16_R3;

import java.util.Map;
import java.util.TreeMap;

/**
 * Named values of an item's tag; the stand-in keeps the item's name and lore here too.
 */
public final class NBTTagCompound {
    private final Map<String, Object> map = new TreeMap<>();

    /**
     * 0 when the key is missing or not an int.
     */
    public int getInt(String key) {
        Object value = map.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void setInt(String key, int value) {
        map.put(key, value);
    }

    public Object get(String key) {
        return map.get(key);
    }

    /**
     * A null value removes the key.
     */
    public void set(String key, Object value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    public NBTTagCompound copy() {
        NBTTagCompound copy = new NBTTagCompound();
        copy.map.putAll(map);
        return copy;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
