/*
 * Maps int keys to objects through two parallel arrays kept sorted by key, so lookups are binary
 * searches. Removal is lazy: a slot's value becomes the shared DELETED marker and gc later
 * compacts live entries to the front. Index-based readers compact first, while get, delete and put
 * search the uncompacted arrays, which works because marked slots keep their keys in order.
 */
package com.galleza.windmoon;

public class SparseArrayCompat<E> implements Cloneable {

    /**
     * Compared by identity, so no stored value, including null, can be mistaken for a removed
     * slot.
     */
    private static final Object DELETED;

    /**
     * True when a slot below size may hold DELETED; reset only by gc and clear.
     */
    private boolean mGarbage;

    private int[] keys;

    private Object[] values;


    /**
     * Counts used slots, including ones marked DELETED until gc removes them.
     */
    private int size;

    static {
        MethodTrace.enter(50805);
        DELETED = new Object();
        MethodTrace.exit(50805);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        MethodTrace.enter(50804);
        SparseArrayCompat clone = copy();
        MethodTrace.exit(50804);
        return clone;
    }

    public SparseArrayCompat() {
        this(10);
    }

    public SparseArrayCompat(int initialCapacity) {
        MethodTrace.enter(50762);
        this.mGarbage = false;
        if (initialCapacity == 0) {
            this.keys = ArrayHelpers.EMPTY_INTS;
            this.values = ArrayHelpers.EMPTY_OBJECTS;
        } else {
            initialCapacity = ArrayHelpers.idealIntArraySize(initialCapacity);
            this.keys = new int[initialCapacity];
            this.values = new Object[initialCapacity];
        }
        MethodTrace.exit(50762);
    }


    public SparseArrayCompat<E> copy() {
        MethodTrace.enter(50764);
        try {
            // super.clone copies size and mGarbage but shares the arrays, so both are cloned; the
            // stored values are still shared by both maps.
            SparseArrayCompat<E> clone = (SparseArrayCompat<E>) super.clone();
            clone.keys = keys.clone();
            clone.values = values.clone();
            MethodTrace.exit(50764);
            return clone;
        } catch (CloneNotSupportedException e) {
            AssertionError error = new AssertionError(e);
            MethodTrace.exit(50764);
            throw error;
        }
    }

    public E get(int key) {
        MethodTrace.enter(50765);
        E e = getOrDefault(key, null);
        MethodTrace.exit(50765);
        return e;
    }

    public E getOrDefault(int key, E valueIfKeyNotFound) {
        MethodTrace.enter(50766);
        int i = ArrayHelpers.binarySearch(keys, size, key);
        // A key whose slot is marked DELETED is reported as absent.
        if (i >= 0 && values[i] != DELETED) {
            Object elementData = values[i];
            MethodTrace.exit(50766);
            return (E) elementData;
        } else {
            MethodTrace.exit(50766);
            return valueIfKeyNotFound;
        }
    }

    public void delete(int key) {
        MethodTrace.enter(50768);
        int i = ArrayHelpers.binarySearch(keys, size, key);

        if (i >= 0) {
            if (values[i] != DELETED) {
                values[i] = DELETED;
                mGarbage = true;
            }
        }
        MethodTrace.exit(50768);
    }

    /**
     * The index is a raw slot position and gc is not run first, so it counts marked slots too.
     */
    public void removeAt(int index) {
        if (values[index] != DELETED) {
            values[index] = DELETED;
            mGarbage = true;
        }
    }

    /**
     * Slides each live entry down to the next free position o, keeping order; keys [1,3,7] with
     * values [a, DELETED, c] become [1,7] and [a, c], size 2.
     */
    private void gc() {
        int n = size;
        int o = 0;
        int[] keys = this.keys;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }

                o++;
            }
        }

        mGarbage = false;
        size = o;
    }


    public void put(int key, E value) {
        MethodTrace.enter(50782);
        int i = ArrayHelpers.binarySearch(keys, size, key);

        if (i >= 0) {
            values[i] = value;
        } else {
            // A negative search result is treated as the complement of the insertion point, which
            // ~ recovers.
            i = ~i;

            // With keys [2,5,9] and 5 deleted, putting 4 gives insertion point 1, and 4 overwrites
            // 5 in place since 2 < 4 < 9 keeps the order.
            if (i < size && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                MethodTrace.exit(50782);
                return;
            }

            // Compacts only when the arrays are full, to free room before growing.
            if (mGarbage && size >= keys.length) {
                gc();

                // Search again because indices may have changed.
                i = ~ArrayHelpers.binarySearch(keys, size, key);
            }

            if (size >= keys.length) {
                final int n = ArrayHelpers.idealIntArraySize(size + 1);

                final int[] nkeys = new int[n];
                final Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shifts the tail right to open index i; with keys [2,5,9], putting 7 gives i = 2, 9
            // moves to index 3 and 7 lands at 2.
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }

            keys[i] = key;
            values[i] = value;
            size++;
        }
        MethodTrace.exit(50782);
    }

    public int size() {
        MethodTrace.enter(50785);
        if (mGarbage) {
            gc();
        }

        int i = size;
        MethodTrace.exit(50785);
        return i;
    }

    public int keyAt(int index) {
        MethodTrace.enter(50787);
        // After compaction the index counts live entries only, from 0 to size() - 1.
        if (mGarbage) {
            gc();
        }

        int i = keys[index];
        MethodTrace.exit(50787);
        return i;
    }


    public E valueAt(int index) {
        MethodTrace.enter(50788);

        if (mGarbage) {
            gc();
        }

        Object obj = values[index];
        MethodTrace.exit(50788);
        return (E) obj;
    }

    public int indexOfKey(int key) {
        MethodTrace.enter(50790);

        if (mGarbage) {
            gc();
        }

        int i = ArrayHelpers.binarySearch(keys, size, key);
        MethodTrace.exit(50790);
        return i;
    }

    public int indexOfValue(E value) {
        MethodTrace.enter(50793);

        if (mGarbage) {
            gc();
        }

        // Compares with ==, so an equal but distinct object is not found.
        for (int i = 0; i < size; i++)
            if (values[i] == value) {
                MethodTrace.exit(50793);
                return i;
            }

        MethodTrace.exit(50793);
        return -1;
    }

    /**
     * Nulls the values so they can be collected; stale keys remain but lie beyond the new size of
     * 0.
     */
    public void clear() {
        int n = size;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        size = 0;
        mGarbage = false;
    }


    public void append(int key, E value) {
        MethodTrace.enter(50802);

        // A key not above the last stored key would break the order, so it goes through put;
        // otherwise it is added at the end without searching.
        if (size != 0 && key <= keys[size - 1]) {
            put(key, value);
            MethodTrace.exit(50802);
            return;
        }

        if (mGarbage && size >= keys.length) {
            gc();
        }

        int pos = size;
        if (pos >= keys.length) {
            int n = ArrayHelpers.idealIntArraySize(pos + 1);

            final int[] nkeys = new int[n];
            final Object[] nvalues = new Object[n];


            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }

        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
        MethodTrace.exit(50802);
    }


    @Override
    public String toString() {
        MethodTrace.enter(50803);
        if (size() <= 0) {
            MethodTrace.exit(50803);
            return "{}";
        }
        StringBuilder builder = new StringBuilder(size * 28);
        builder.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            int key = keyAt(i);
            builder.append(key);
            builder.append('=');
            Object value = valueAt(i);
            // A map stored inside itself prints as "(this Map)" instead of recursing.
            if (value != this) {
                builder.append(value);
            } else {
                builder.append("(this Map)");
            }
        }
        builder.append('}');
        String string = builder.toString();
        MethodTrace.exit(50803);
        return string;
    }
}
