/*
 * Builds Fresco's bitmap memory-cache limits from the device's per-app memory class. Each get call
 * recomputes the size, allows at most 256 entries, and leaves the eviction queue and the size of a
 * single entry unbounded.
 */
package com.galleza.windmoon;

import android.app.ActivityManager;
import android.util.Log;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * BitmapCache (Bitmap 对象缓存) 的配置参数
 */
class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    private static final int MAX_CACHE_ENTRIES = 256;
    private static final int MAX_EVICTION_QUEUE_SIZE = Integer.MAX_VALUE;
    private static final int MAX_EVICTION_QUEUE_ENTRIES = Integer.MAX_VALUE;
    private static final int MAX_CACHE_ENTRY_SIZE = Integer.MAX_VALUE;

    private final ActivityManager activityManager;

    MemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        Tracer.enter(1366);
        MemoryCacheParams tmp = getMemoryCacheParams();
        Tracer.exit(1366);
        return tmp;
    }

    public MemoryCacheParams getMemoryCacheParams() {
        Tracer.enter(1364);
        final int maxCacheSize = computeMaxCacheSize();
        if (AppContext.isDebuggable())
            Log.e("BitmapMemoryCache", "maxCacheSize = " + maxCacheSize);
        MemoryCacheParams tmp = new MemoryCacheParams(maxCacheSize,
                MAX_CACHE_ENTRIES,
                MAX_EVICTION_QUEUE_SIZE,
                MAX_EVICTION_QUEUE_ENTRIES,
                MAX_CACHE_ENTRY_SIZE);
        Tracer.exit(1364);
        return tmp;
    }

    private int computeMaxCacheSize() {
        Tracer.enter(1365);
        // getMemoryClass is in megabytes. Below 32 MB the cache gets 4 MB, below 64 MB it gets 6
        // MB, and otherwise it gets a fifth of the heap capped at 20 MB. For 96 MB that is about
        // 19.2 MB; for 128 MB a fifth is 25.6 MB, so the 20 MB cap applies.
        final int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB,
                Integer.MAX_VALUE);
        if (maxMemory < 32 * ByteConstants.MB) {
            Tracer.exit(1365);
            return 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            Tracer.exit(1365);
            return 6 * ByteConstants.MB;
        } else {
            int tmp = Math.min(20 * ByteConstants.MB, maxMemory / 5);
            Tracer.exit(1365);
            return tmp;
        }
    }
}
