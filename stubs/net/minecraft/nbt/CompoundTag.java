// Stand-in for Minecraft: named values saved with a player.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    /**
     * Keys keep insertion order here; Minecraft's tag holds them in a hash map, so its key order
     * is not fixed.
     */
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void put(String key, CompoundTag tag) {
        tags.put(key, tag);
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public void putDouble(String key, double value) {
        tags.put(key, value);
    }

    /** An absent key gives a new empty tag. */
    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public String getString(String key) {
        return tags.get(key) instanceof String value ? value : "";
    }

    public double getDouble(String key) {
        return tags.get(key) instanceof Double value ? value : 0;
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }
}
