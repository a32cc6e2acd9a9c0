/*
 * Keeps one lazily created HostListStore per numeric slot and hands each slot's server address
 * list to it. Stores are named from the slot number and the environment flag. They stay cached in
 * a static map that nothing here removes from.
 */
package com.galleza.windmoon;

import android.annotation.SuppressLint;

import com.quavatro.ingkee.mechanism.config.InkeConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaSlotHostStore {
    /**
     * This map has one holder per slot. getHolder reads and writes it only while holding the
     * SaSlotHostStore.class lock.
     */
    @SuppressLint("UseSparseArrays") private static final Map<Integer, HostListStore> holderCache;

    static {
        Tracer.enter(621);
        holderCache = new HashMap<>();
        Tracer.exit(621);
    }

    private SaSlotHostStore() {
    }

    private static String buildSlotName(int slot) {
        Tracer.enter(617);
        // The slot number is appended to one of two prefixes chosen by InkeConfig.useTestEnv(), so
        // each slot and environment gets its own store name.
        String slotName = InkeConfig.useTestEnv() ? "inke.conn.sa.host.Public_slot" + slot : "inke.conn.sa.host.Test_slot" + slot;
        Tracer.exit(617);
        return slotName;
    }

    private static HostListStore getHolder(int slot) {
        synchronized (SaSlotHostStore.class) {
            Tracer.enter(618);
            HostListStore holder = holderCache.get(slot);
            // Creation happens inside the lock, so two threads asking for the same new slot share
            // one store.
            if (holder == null) {
                holder = new HostListStore(buildSlotName(slot));
                holderCache.put(slot, holder);
            }
            Tracer.exit(618);
            return holder;
        }
    }

    public static void updateHosts(Map<Integer, List<ServerAddress>> hosts) {
        Tracer.enter(620);
        Logger.info("更新Sa Host: %s", hosts);
        // Only slots present in the map are touched here; stores of other slots are left as they
        // are.
        for (Map.Entry<Integer, List<ServerAddress>> entry : hosts.entrySet()) {
            Integer slot = entry.getKey();
            List<ServerAddress> children = entry.getValue();
            getHolder(slot).saveChildren(children);
        }
        Tracer.exit(620);
    }
}
