package com.galleza.windmoon;

import java.util.HashMap;
import java.util.Map;

/** Ids of entry types, as ActionEntry asks them (written from that caller): each class gets the next id, from 1. */
public final class TypeIds {
    private static final Map<Class<?>, Integer> IDS = new HashMap<>();

    private TypeIds() {
    }

    public static synchronized int idOf(Class<?> type) {
        Integer id = IDS.get(type);
        if (id == null) {
            id = IDS.size() + 1;
            IDS.put(type, id);
        }
        return id;
    }
}
