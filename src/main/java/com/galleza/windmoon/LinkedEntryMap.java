/*
 * Keeps key-value entries in a doubly linked list, where start and end mark the ends and size
 * counts the nodes. Lookups walk the list from start, so putIfAbsent and remove both go through
 * getNode before they change any links.
 */
package com.galleza.windmoon;

import java.util.Map;

/**
 * Entries kept in insertion order as a doubly linked list, found by walking it (HashedEntryMap
 * adds a hash index). Each node knows the one linked before it.
 */
public class LinkedEntryMap<K, V> {
    private Node<K, V> start;
    private Node<K, V> end;
    private int size;

    protected Node<K, V> getNode(K k) {
        Node<K, V> node = start;
        // Compares each stored key's equals with k. An empty map, or a key that matches no node,
        // gives null.
        while (node != null && !node.key.equals(k)) {
            node = node.next;
        }
        return node;
    }

    /**
     * Appends without looking for k; putIfAbsent checks with getNode first, which keeps keys
     * unique.
     */
    protected Node<K, V> putNode(K k, V v) {
        Node<K, V> node = new Node<>(k, v);
        size++;
        // An empty list has no end, so the new node becomes both start and end.
        if (end == null) {
            start = node;
        } else {
            end.next = node;
            node.linked = end;
        }
        end = node;
        return node;
    }

    /** The value already held for k, or null after storing v. */
    public V putIfAbsent(K k, V v) {
        Node<K, V> node = getNode(k);
        if (node != null) {
            return node.value;
        }
        putNode(k, v);
        return null;
    }

    public V remove(K k) {
        Node<K, V> node = getNode(k);
        if (node == null) {
            return null;
        }
        size--;
        // Relinks both neighbours. Removing B from A,B,C sets A.next to C and C.linked to A. A
        // node with no previous node was start, and one with no next node was end; removing the
        // only node leaves both null.
        if (node.linked != null) {
            node.linked.next = node.next;
        } else {
            start = node.next;
        }
        if (node.next != null) {
            node.next.linked = node.linked;
        } else {
            end = node.linked;
        }
        // Clears the removed node's own links so it no longer points into the list.
        node.next = null;
        node.linked = null;
        return node.value;
    }

    public int size() {
        return size;
    }

    static class Node<K, V> implements Map.Entry<K, V> {
        final K key;
        final V value;
        Node<K, V> next;
        Node<K, V> linked;

        Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        /**
         * Values are final, so an entry cannot be changed in place; replacing a value takes remove
         * and then putIfAbsent.
         */
        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }
}
