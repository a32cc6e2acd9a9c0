package com.galleza.windmoon;

import java.util.HashMap;
import java.util.Map;

/**
 * The table that ActionEntry matches itself against: for a key and a type id, the id of the entry
 * that holds it (written from that caller; 0 when none is held).
 */
public final class EntryTable {
    private static final Map<String, Long> VALUES = new HashMap<>();

    private EntryTable() {
    }

    public static synchronized long getEntryValue(long key, int typeId) {
        Long value = VALUES.get(key + ":" + typeId);
        return value == null ? 0 : value;
    }

    public static synchronized void putEntryValue(long key, int typeId, long entryId) {
        VALUES.put(key + ":" + typeId, entryId);
    }
}
