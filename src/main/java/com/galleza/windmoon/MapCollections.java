/*
 * Builds the key, value and entry views of a map that keeps its entries at indices 0 to
 * colCount()-1, so that reading, iterating and removing through a view act on the map itself. A
 * subclass supplies the index operations: colValue reads the key (which 0) or value (which 1) at
 * an index, and removeAt, setValueAt and clearAll change the map. Every view iterates with an
 * IndexIterator walking the indices in order, and asks colCount for its size on each call.
 */
package com.galleza.windmoon;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * The key, value and entry views of an index-based map (ArrayMap): each view reads and changes the
 * map through the abstract index operations.
 */
abstract class MapCollections<K, V> {
    protected abstract int colCount();

    protected abstract Object colValue(int index, int which);

    protected abstract int indexOfKey(Object key);

    protected abstract int indexOfValue(Object value);

    protected abstract Map<K, V> getMap();

    protected abstract void putEntry(K key, V value);

    protected abstract V setValueAt(int index, V value);

    protected abstract void removeAt(int index);

    protected abstract void clearAll();

    /**
     * True when every element of the collection is a key of the map; an empty collection gives
     * true.
     */
    static <K, V> boolean containsAll(Map<K, V> map, Collection<?> collection) {
        for (Object key : collection) {
            if (!map.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    /** Walks the entries by index; which = 0 gives keys, 1 values, -1 entries. */
    private final class IndexIterator<T> implements Iterator<T> {
        private final int which;
        private int index;
        /**
         * Set by next and cleared by remove, so remove throws unless next has run since the last
         * removal.
         */
        private boolean canRemove;

        IndexIterator(int which) {
            this.which = which;
        }

        @Override
        public boolean hasNext() {
            // Checks against the live count, so removals through this iterator shorten the walk.
            return index < colCount();
        }

        @Override
        @SuppressWarnings("unchecked")
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            final int at = index++;
            canRemove = true;
            if (which >= 0) {
                return (T) colValue(at, which);
            }
            // For entries (which is -1): the entry keeps only its index and reads the key and
            // value from the map at each call; setValue writes through to the map.
            return (T) new Map.Entry<K, V>() {
                @Override
                public K getKey() {
                    return (K) colValue(at, 0);
                }

                @Override
                public V getValue() {
                    return (V) colValue(at, 1);
                }

                @Override
                public V setValue(V value) {
                    return setValueAt(at, value);
                }
            };
        }

        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            canRemove = false;
            // After next, index is one past the returned element; removing at index-1 and stepping
            // back lets the element that shifts into that slot come next, e.g. returning element 2
            // leaves index 3, then remove deletes element 2 and sets index to 2.
            removeAt(--index);
        }
    }

    Set<Map.Entry<K, V>> entrySet() {
        return new AbstractSet<Map.Entry<K, V>>() {
            @Override
            public Iterator<Map.Entry<K, V>> iterator() {
                return new IndexIterator<>(-1);
            }

            @Override
            public int size() {
                return colCount();
            }
        };
    }

    Set<K> keySet() {
        return new AbstractSet<K>() {
            @Override
            public Iterator<K> iterator() {
                return new IndexIterator<>(0);
            }

            @Override
            public int size() {
                return colCount();
            }

            @Override
            public boolean contains(Object key) {
                return indexOfKey(key) >= 0;
            }

            @Override
            public boolean remove(Object key) {
                // Finds the key's index first; a missing key leaves the map unchanged and gives
                // false.
                int index = indexOfKey(key);
                if (index < 0) {
                    return false;
                }
                removeAt(index);
                return true;
            }

            @Override
            public void clear() {
                clearAll();
            }
        };
    }

    Collection<V> values() {
        return new AbstractCollection<V>() {
            @Override
            public Iterator<V> iterator() {
                return new IndexIterator<>(1);
            }

            @Override
            public int size() {
                return colCount();
            }

            @Override
            public boolean contains(Object value) {
                // Looks the value up through indexOfValue instead of iterating.
                return indexOfValue(value) >= 0;
            }

            @Override
            public void clear() {
                clearAll();
            }
        };
    }
}
