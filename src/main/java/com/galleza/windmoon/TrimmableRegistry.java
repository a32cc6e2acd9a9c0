/*
 * Keeps a set of Fresco MemoryTrimmable objects and asks each one to trim when the system reports
 * memory pressure. Register, unregister and the trim loop share one lock, so the set is not
 * changed by another thread mid-iteration. Registering the same object twice keeps one entry. The
 * trim type depends on whether the app's process is showing.
 */
package com.galleza.windmoon;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.quavatro.ingkee.base.utils.android.Processes;

import java.util.HashSet;
import java.util.Set;

/**
 * thread safe
 */
class TrimmableRegistry implements MemoryTrimmableRegistry, ComponentCallbacks2 {

    TrimmableRegistry() {
        Tracer.enter(1374);
        lock = new Object();
        trimmables = new HashSet<>();
        Tracer.exit(1374);
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        Tracer.enter(1736);
        try {
            synchronized (lock) {
                trimmables.add(trimmable);
            }
        } finally {
            Tracer.exit(1736);
        }
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        Tracer.enter(1738);
        try {
            synchronized (lock) {
                trimmables.remove(trimmable);
            }
        } finally {
            Tracer.exit(1738);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        Tracer.enter(1741);
        Context ctx = AppContext.getContext();
        // Process state is checked once per call, before the lock is taken, so every trimmable
        // gets the same trim type.
        boolean inForeground = Processes.isProcessShowing(ctx, ctx.getPackageName());
        MemoryTrimType trimType =
                inForeground ? MemoryTrimType.OnSystemLowMemoryWhileAppInForeground :
                        MemoryTrimType.OnSystemLowMemoryWhileAppInBackground;
        try {
            // trim runs while the lock is held, so register and unregister calls from other
            // threads wait until every trimmable has finished.
            synchronized (lock) {
                for (MemoryTrimmable trimmable : trimmables) {
                    trimmable.trim(trimType);
                }
            }
        } finally {
            Tracer.exit(1741);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        Tracer.enter(1742);
        // Only TRIM_MEMORY_MODERATE and above trigger a trim, which is handled like onLowMemory.
        // TRIM_MEMORY_UI_HIDDEN and TRIM_MEMORY_RUNNING_CRITICAL are ignored, while
        // TRIM_MEMORY_COMPLETE trims.
        if (level < TRIM_MEMORY_MODERATE) {
            Tracer.exit(1742);
            return;
        }
        onLowMemory();
        Tracer.exit(1742);
    }

    private final Object lock;
    private final Set<MemoryTrimmable> trimmables;

}
