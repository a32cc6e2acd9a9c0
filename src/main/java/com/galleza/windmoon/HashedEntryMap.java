package com.galleza.windmoon;

import androidx.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link LinkedEntryMap} with a hash index, so that node lookups by key go through a {@link HashMap}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class HashedEntryMap<K, V> extends LinkedEntryMap<K, V> {

    /**
     * Key index kept in step with the linked nodes: putIfAbsent adds to both, and remove drops
     * from both.
     */
    private HashMap<K, Node<K, V>> map = new HashMap<>();

    public HashedEntryMap() {
        MethodTrace.enter(93423);
        MethodTrace.exit(93423);
    }

    @Override
    protected Node<K, V> getNode(K k) {
        MethodTrace.enter(93424);
        Node<K, V> node = map.get(k);
        MethodTrace.exit(93424);
        return node;
    }

    @Override
    public V putIfAbsent(K k, V v) {
        MethodTrace.enter(93425);
        Node<K, V> entry = getNode(k);
        // An existing key keeps its value; the existing value is returned and nothing is replaced.
        if (entry != null) {
            V existing = entry.value;
            MethodTrace.exit(93425);
            return existing;
        }
        map.put(k, putNode(k, v));
        MethodTrace.exit(93425);
        return null;
    }

    @Override
    public V remove(K k) {
        MethodTrace.enter(93426);
        V v = super.remove(k);
        // Removing the key here keeps containsKey() and getNode() from finding a node that was
        // removed.
        map.remove(k);
        MethodTrace.exit(93426);
        return v;
    }

    public boolean containsKey(K k) {
        MethodTrace.enter(93427);
        boolean contains = map.containsKey(k);
        MethodTrace.exit(93427);
        return contains;
    }

    /**
     * Returns the node linked from the node of the given key, or null if the key is absent.
     */
    public Map.Entry<K, V> linkedEntry(K k) {
        MethodTrace.enter(93428);
        // Returns null for an absent key.
        if (containsKey(k)) {
            Node<K, V> linked = map.get(k).linked;
            MethodTrace.exit(93428);
            return linked;
        }
        MethodTrace.exit(93428);
        return null;
    }
}
