// Stand-in for com.sdk.cache.KeyTracker of China Unicom's 2.x login SDK (com.sdk, not served here): the map of cache keys to their times.
package com.sdk.cache;

import java.util.HashMap;

public class KeyTracker<K, V> extends HashMap<K, V> {
    public KeyTracker(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public void removeKey(K key) {
        remove(key);
    }
}
