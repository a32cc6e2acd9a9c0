package com.galleza.windmoon;

import java.util.Map;
import java.util.Set;

/**
 * Read-only integer values by name (MetadataMap is the mutable one). A map given to the
 * constructor is kept, not copied.
 */
public class StringIntMap {
    protected final Map<String, Integer> entries;

    protected StringIntMap(Map<String, Integer> entries) {
        this.entries = entries;
    }

    public Integer get(String key) {
        return entries == null ? null : entries.get(key);
    }

    public Set<String> keys() {
        return entries.keySet();
    }
}
