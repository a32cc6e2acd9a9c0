/*
 * Keeps items made by a factory, keyed by adapter position. The first item created sits in a
 * single primary slot and later ones go in a SparseArray. getOrCreate reads an item without
 * removing it and creates one on a miss only when caching is enabled. take removes the item, or on
 * a miss makes a fresh one that is not stored.
 */
package com.galleza.windmoon;

import android.util.SparseArray;

public class PositionItemCache<T extends PositionItemCache.CachedItem> {

    private final ItemFactory<T> factory;
    /**
     * Boxed flag; isCacheEnabled treats null as disabled.
     */
    private final Boolean cacheEnabledFlag;
    final SparseArray<T> cachedItems = new SparseArray<>();
    // first created item, checked before cachedItems
    volatile T primaryItem;

    PositionItemCache(ItemFactory<T> factory, boolean cacheEnabled) {
        this.factory = factory;
        this.cacheEnabledFlag = cacheEnabled;
    }

    public boolean isCacheEnabled() {
        // A disabled cache makes getOrCreate return null on a miss instead of creating an item.
        return cacheEnabledFlag != null && cacheEnabledFlag;
    }

    T create(ItemLayoutState layoutState, ScrollInfo scrolling) {
        // The factory runs outside the lock, and only storing and binding are synchronized.
        final T item = factory.create(layoutState.getPosition());
        synchronized (this) {
            // Whenever the primary slot is empty the new item takes it. Otherwise it goes in the
            // SparseArray, replacing any entry at that position.
            if (primaryItem == null) {
                primaryItem = item;
            } else {
                cachedItems.put(layoutState.getPosition(), item);
            }
            if (scrolling != null) {
                item.bind(scrolling);
            }
        }
        return item;
    }

    T getOrCreate(ItemLayoutState layoutState, ScrollInfo scrolling) {
        final int position = layoutState.getPosition();
        T item = null;
        synchronized (this) {
            // Checks the primary slot by its key() first, then the SparseArray.
            if (primaryItem != null && primaryItem.key() == position) {
                item = primaryItem;
            }
        }

        if (item == null) {
            synchronized (this) {
                T ref = cachedItems.get(position);
                item = ref;
            }
        }
        if (item == null && isCacheEnabled()) {
            return create(layoutState, scrolling);
        }
        return item;
    }

    T take(ItemLayoutState layoutState, ScrollInfo scrolling) {
        final int position = layoutState.getPosition();
        T item = null;
        synchronized (this) {
            // Removes the item from whichever store holds it. Once take empties the primary slot,
            // the next create fills it again.
            if (primaryItem != null && primaryItem.key() == position) {
                item = primaryItem;
                primaryItem = null;
            } else {
                T ref = cachedItems.get(position);
                item = ref;
                cachedItems.remove(position);
            }
        }
        // An item made on a miss is bound but not cached.
        if (item == null) {
            item = factory.create(position);
            if (scrolling != null) {
                item.bind(scrolling);
            }
        }
        return item;
    }

    interface CachedItem {
        int key();

        void bind(ScrollInfo scrolling);
    }

    public interface ItemFactory<T extends CachedItem> {
        T create(int position);
    }

    /** Where an item is laid out: its adapter position. */
    interface ItemLayoutState {
        int getPosition();
    }

    /** The scroll an item is bound to when it is made. */
    interface ScrollInfo {
    }
}
