/*
 * Adapts the key/value storage inherited from BaseArrayMap to the full Map interface. Entry, key
 * and value views come from one anonymous MapCollections adapter, built lazily on first request
 * and then reused. The adapter reads the inherited table directly and sends every lookup and write
 * back to this map's own methods. Public methods place their work between MethodTracer.enter and
 * MethodTracer.exit with a fixed numeric id.
 */
package com.galleza.windmoon;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends BaseArrayMap<K, V> implements Map<K, V> {
    /**
     * Stays null until the first view is requested; getCollections then stores one adapter that
     * all later views share.
     */
    MapCollections<K, V> collections;

    public ArrayMap() {
    }

    public ArrayMap(int capacity) {
        super(capacity);
    }

    public ArrayMap(BaseArrayMap map) {
        super(map);
    }

    private MapCollections<K, V> getCollections() {
        MethodTracer.enter(48119);
        if (collections == null) {
            collections = new MapCollections<K, V>() {
                @Override
                protected int colCount() {
                    // This is the entry count, not the table length, because each entry takes two
                    // slots in the table.
                    return ArrayMap.this.size;
                }

                // keys and values are stored interleaved in the table
                @Override
                protected Object colValue(int index, int offset) {
                    // offset is 0 for the key and 1 for the value. For entry index=3, the key is at
                    // table[6] and the value at table[7].
                    return ArrayMap.this.table[(index << 1) + offset];
                }

                @Override
                protected int indexOfKey(Object key) {
                    MethodTracer.enter(48104);
                    int indexOfKey = ArrayMap.this.indexOfKey(key);
                    MethodTracer.exit(48104);
                    return indexOfKey;
                }

                @Override
                protected int indexOfValue(Object value) {
                    MethodTracer.enter(48106);
                    int indexOfValue = ArrayMap.this.indexOfValue(value);
                    MethodTracer.exit(48106);
                    return indexOfValue;
                }

                @Override
                protected Map<K, V> getMap() {
                    // Lets the shared MapCollections code work on this map directly.
                    return ArrayMap.this;
                }

                @Override
                protected void putEntry(K key, V value) {
                    MethodTracer.enter(48108);
                    ArrayMap.this.put(key, value);
                    MethodTracer.exit(48108);
                }

                @Override
                protected V setValueAt(int index, V value) {
                    MethodTracer.enter(48110);
                    V v = ArrayMap.this.setValue(index, value);
                    MethodTracer.exit(48110);
                    return v;
                }

                @Override
                protected void removeAt(int index) {
                    MethodTracer.enter(48112);
                    ArrayMap.this.removeAt(index);
                    MethodTracer.exit(48112);
                }

                @Override
                protected void clearAll() {
                    MethodTracer.enter(48115);
                    ArrayMap.this.clear();
                    MethodTracer.exit(48115);
                }
            };
        }
        // The result is kept in a local variable so the exit trace is recorded before returning.
        MapCollections<K, V> mapCollections = collections;
        MethodTracer.exit(48119);
        return mapCollections;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        MethodTracer.enter(48124);
        // Grows the storage once for the worst case instead of once per put. For example, 3
        // existing entries plus 5 incoming ones reserve room for 8. Keys already present are
        // replaced by put, so the final size can be smaller.
        ensureCapacity(size + map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
        MethodTracer.exit(48124);
    }

    public boolean containsAllCollection(Collection<?> collection) {
        MethodTracer.enter(48135);
        // The check is done by the shared MapCollections helper on this map, so no view object has
        // to be built.
        boolean containsAll = MapCollections.containsAll(this, collection);
        MethodTracer.exit(48135);
        return containsAll;
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        MethodTracer.enter(48136);
        // The entry, key and value views all come from the same cached adapter.
        Set<Entry<K, V>> entrySet = getCollections().entrySet();
        MethodTracer.exit(48136);
        return entrySet;
    }

    @Override
    public Set<K> keySet() {
        MethodTracer.enter(48137);
        Set<K> keySet = getCollections().keySet();
        MethodTracer.exit(48137);
        return keySet;
    }

    @Override
    public Collection<V> values() {
        MethodTracer.enter(48138);
        Collection<V> values = getCollections().values();
        MethodTracer.exit(48138);
        return values;
    }
}
