package com.galleza.windmoon;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The subscription servers of each slot, as the host settings last named them.
 */
public final class SlotManager {
    private static volatile Map<Integer, List<ServerAddress>> hosts = Collections.emptyMap();

    private SlotManager() {
    }

    public static void updateHosts(Map<Integer, List<ServerAddress>> slotHosts) {
        hosts = slotHosts;
    }
}
