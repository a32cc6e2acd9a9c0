/*
 * Entry i's key sits at table[2i] and its value at table[2i+1], and only the first size entries
 * are live; slots past them hold null. Every lookup is a linear scan with Objects.equals, so null
 * keys and values work and cost grows with size. Entries keep insertion order, and removeAt shifts
 * later entries down one place, so indexes after a removal change.
 */
package com.galleza.windmoon;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

/**
 * A small map kept in one array, keys and values interleaved (key of entry i at table[2i], value
 * at table[2i + 1]), searched in order. ArrayMap adds the Map views on top.
 */
public class BaseArrayMap<K, V> {
    /**
     * Shared empty array so empty maps allocate nothing; put replaces it before writing because
     * its length fails the capacity check.
     */
    private static final Object[] EMPTY = new Object[0];

    Object[] table;
    int size;

    public BaseArrayMap() {
        table = EMPTY;
    }

    public BaseArrayMap(int capacity) {
        // Capacity counts entries, the array twice that: capacity 3 gives 6 slots.
        table = capacity <= 0 ? EMPTY : new Object[capacity << 1];
    }

    public BaseArrayMap(BaseArrayMap<K, V> map) {
        this();
        if (map != null) {
            // The copy gives this map its own array; keys and values themselves are shared.
            table = Arrays.copyOf(map.table, map.table.length);
            size = map.size;
        }
    }

    public int indexOfKey(Object key) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(table[i << 1], key)) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfValue(Object value) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(table[(i << 1) + 1], value)) {
                return i;
            }
        }
        return -1;
    }

    public void ensureCapacity(int minimumCapacity) {
        // minimumCapacity is in entries and the table only grows here, never shrinks.
        if (table.length < minimumCapacity << 1) {
            table = Arrays.copyOf(table, minimumCapacity << 1);
        }
    }

    @SuppressWarnings("unchecked")
    public K keyAt(int index) {
        // index must be below size; a higher index inside the table returns null, beyond it
        // throws.
        return (K) table[index << 1];
    }

    @SuppressWarnings("unchecked")
    public V valueAt(int index) {
        return (V) table[(index << 1) + 1];
    }

    @SuppressWarnings("unchecked")
    public V setValue(int index, V value) {
        int slot = (index << 1) + 1;
        V old = (V) table[slot];
        table[slot] = value;
        return old;
    }

    public V removeAt(int index) {
        V old = valueAt(index);
        // Shifts later pairs down one place: with size 3, removing index 0 copies 4 slots from 2
        // to 0, then clears slots 4 and 5.
        System.arraycopy(table, (index + 1) << 1, table, index << 1, (size - index - 1) << 1);
        size--;
        table[size << 1] = null;
        table[(size << 1) + 1] = null;
        return old;
    }

    public V get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? valueAt(index) : null;
    }

    public V put(K key, V value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return setValue(index, value);
        }
        // Growth doubles the entry count with a floor of 4: an empty map grows to 4 entries (8
        // slots), and at size 4 the next put grows it to 8 entries (16 slots).
        if ((size + 1) << 1 > table.length) {
            ensureCapacity(Math.max(4, size * 2));
        }
        table[size << 1] = key;
        table[(size << 1) + 1] = value;
        size++;
        return null;
    }

    public V remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public int size() {
        return size;
    }

    public void clear() {
        // Dropping the array frees it; the next put allocates again from 4 entries.
        table = EMPTY;
        size = 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Map) && !(object instanceof BaseArrayMap)) {
            return false;
        }
        // Either kind of map is compared first by size, then key by key.
        int otherSize = object instanceof Map ? ((Map<?, ?>) object).size() : ((BaseArrayMap<?, ?>) object).size();
        if (otherSize != size) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            Object key = keyAt(i);
            Object mine = valueAt(i);
            Object theirs;
            boolean has;
            if (object instanceof Map) {
                theirs = ((Map<?, ?>) object).get(key);
                // containsKey tells a missing key apart from one mapped to null, which get alone
                // would return as null for both.
                has = ((Map<?, ?>) object).containsKey(key);
            } else {
                theirs = ((BaseArrayMap<?, ?>) object).get(key);
                has = ((BaseArrayMap<?, ?>) object).containsKey(key);
            }
            if (!has || !Objects.equals(mine, theirs)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (int i = 0; i < size; i++) {
            // Summing key hash XOR value hash per entry makes the result independent of order,
            // matching the hash a java.util.Map with the same entries gives.
            hash += Objects.hashCode(keyAt(i)) ^ Objects.hashCode(valueAt(i));
        }
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                text.append(", ");
            }
            text.append(keyAt(i)).append('=').append(valueAt(i));
        }
        return text.append('}').toString();
    }
}
