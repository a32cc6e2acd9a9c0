/*
 * Recycles TrackData objects through a BoundedRecycler built with 100, so pop can reuse a released
 * object instead of allocating a new one. push hands objects back and pop takes one or creates it.
 * Two static counters record how often a pooled object was reused and how often a new one was
 * made.
 */
package com.galleza.windmoon;

import com.quavatro.inke.base.track.TrackData;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * TrackDataPool 是一个用于管理 TrackData 的缓存类，其中使用了一个 RecyclePool.Recycler 来保存这些对象。类还包括了一些管理缓存命中和未命中的计数器。
 *
 */
public class TrackDataPool {
    private static final RecyclePool.Recycler<TrackData> cache;
    public static final AtomicInteger hitCount;
    public static final AtomicInteger missCount;

    static {
        Trace.enter(65860);
        hitCount = new AtomicInteger(0);
        missCount = new AtomicInteger(0);
        cache = new RecyclePool.BoundedRecycler<>(100);
        Trace.exit(65860);
    }

    public static void push(TrackData trackData) {
        Trace.enter(65857);
        // Nulls are dropped here, and pop reads a null from acquire as a miss.
        if (trackData != null) {
            cache.release(trackData);
        }
        Trace.exit(65857);
    }

    public static TrackData pop() {
        TrackData result;
        Trace.enter(65859);
        // Nothing here resets a reused object, so callers get it in the state it was pushed in.
        TrackData pooled = cache.acquire();
        if (pooled == null) {
            // The atomic counters let pops from several threads update the counts without locking.
            missCount.incrementAndGet();
            result = new TrackData();
        } else {
            hitCount.incrementAndGet();
            result = pooled;
        }
        Trace.exit(65859);
        return result;
    }
}
