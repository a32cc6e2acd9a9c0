package com.galleza.windmoon;

import androidx.core.util.Pools;

/**
 * Object pools (androidx Pools under the names the track code uses).
 */
public final class RecyclePool {
    private RecyclePool() {
    }

    public interface Recycler<T> extends Pools.Pool<T> {
    }

    /**
     * Keeps at most the given number of released objects; safe across threads.
     */
    public static class BoundedRecycler<T> extends Pools.SynchronizedPool<T> implements Recycler<T> {
        public BoundedRecycler(int maxPoolSize) {
            super(maxPoolSize);
        }
    }
}
