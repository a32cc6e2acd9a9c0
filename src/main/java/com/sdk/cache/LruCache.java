/*
 * Keeps key/value pairs in an access-ordered LinkedHashMap and evicts from its least recently used
 * end until the summed length of the String values, held in size, is at most a limit. sizeOf
 * measures one value and recounts size when that value is empty, and trimToSize evicts one entry
 * at a time under the object's lock.
 */
package com.sdk.cache;

import com.galleza.windmoon.MethodTrace;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 最少最近使用算法
 */

public class LruCache<K,V> {
    public final LinkedHashMap<K, V> map;

    public int size;
    public int maxSize;

    public KeyTracker<K,Long>  keyTracker;

    public LruCache(int maxSize) {
        MethodTrace.enter(50534);
        // The exit call comes before the throw so that every path out of the constructor pairs
        // enter and exit.
        if (maxSize <= 0) {
            MethodTrace.exit(50534);
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        // The third argument true selects access order: each get moves its entry to the tail, so
        // the iterator's first entry is the least recently used.
        this.map = new LinkedHashMap<K, V>(0, 0.75f, true);
        this.keyTracker = new KeyTracker<K, Long>(0,0.75f);
        MethodTrace.exit(50534);
    }

    /**
     * 返回值的长度；长度为 0 时按当前所有条目重新统计 size
     */
    public final int sizeOf(K key, V value) {
        MethodTrace.enter(50536);
        // Key and value are cast to String, so both type parameters must be String at runtime.
        String keyString = (String) key;
        int valueSize = ((String)value) == null?0:((String)value).length();
        // A null or empty value returns 0 and rebuilds size from scratch; e.g. remaining values
        // "ab" and "xyz" give size 5.
        if (valueSize <= 0) {
            size = 0;
            for (Map.Entry<K, V> entry : map.entrySet()) {
                String entryKey = (String) entry.getKey();
                String entryValue = (String) entry.getValue();
                size += entryValue == null ? 0 : entryValue.length();
            }
        }
        MethodTrace.exit(50536);
        return valueSize;
    }

    public final void trimToSize(int maxSize) {
        MethodTrace.enter(50535);
        K key;
        V value;
        while (true) {
            // The lock is taken per eviction, so other synchronized callers can run between
            // removals.
            synchronized (this) {
                if (size <= maxSize || map.isEmpty()) {
                    break;
                }

                Map.Entry<K, V> toEvict = map.entrySet().iterator().next();
                key = toEvict.getKey();
                value = toEvict.getValue();
                map.remove(key);
                keyTracker.removeKey(key);
                // Evicting an empty value subtracts 0, because sizeOf has already recounted size
                // from the remaining entries.
                size -= sizeOf(key,value);
            }
        }
        MethodTrace.exit(50535);
    }
}
