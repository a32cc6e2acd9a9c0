/*
 * Creates StringIntMap instances that can be changed, each backed by a new ArrayMap, either empty
 * or filled from another map.
 */
package com.galleza.windmoon;

import android.util.ArrayMap;

import java.util.Map;

/**
 * Mutable {@link StringIntMap} backed by an {@link ArrayMap}.
 */
public class MetadataMap extends StringIntMap {
    private MetadataMap(Map<String, Integer> entries) {
        super(entries);
    }

    public static MetadataMap createEmpty() {
        Tracer.enter(70767);
        MetadataMap metaData = new MetadataMap(new ArrayMap<String, Integer>());
        Tracer.exit(70767);
        return metaData;
    }

    /**
     * Entries are copied one key at a time into a new map, so later puts here leave pending
     * unchanged.
     */
    public static MetadataMap copyOf2(StringIntMap pending) {
        Tracer.enter(70769);
        Map<String, Integer> entries = new ArrayMap<>();
        for (String key : pending.keys())
            entries.put(key, pending.get(key));
        MetadataMap metaData = new MetadataMap(entries);
        Tracer.exit(70769);
        return metaData;
    }

    public void putEntry(String key, Integer value) {
        Tracer.enter(70771);
        entries.put(key, value);
        Tracer.exit(70771);
    }

    public void putAllEntries(StringIntMap pending) {
        Tracer.enter(70773);
        // Does nothing when either backing map is null. For a key present in both maps, the value
        // from pending wins.
        if (entries != null && pending.entries != null)
            entries.putAll(pending.entries);
        Tracer.exit(70773);
    }
}
