/*
 * wrap hands back the base context unchanged when it is already wrapped or its resources already
 * have a wrapper type. It does the same when the device is on Lollipop or later and
 * VectorEnabledTintResources.shouldBeUsed() is false. Otherwise, under a lock, it prunes cleared
 * weak references, returns an existing wrapper for the same base, or creates and registers a new
 * one. The constructor picks either VectorEnabledTintResources with a copied theme, or
 * WrapperResources with no theme of its own, in which case the theme calls fall through to
 * ContextWrapper.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.RestrictTo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * {@link android.content.ContextWrapper} that replaces the resources of a base
 * {@link android.content.Context} with wrapped ones and, when the themed variant is enabled,
 * uses its own {@link android.content.res.Resources.Theme}. One wrapper is kept per base context.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class WrappedResourcesContext extends ContextWrapper {
    /**
     * Holds weak references so the cache does not keep wrappers alive. It is created lazily on the
     * first wrap that gets past shouldWrap.
     */
    private static ArrayList<WeakReference<WrappedResourcesContext>> sWrappers;

    /**
     * Guards every read and write of sWrappers.
     */
    private static final Object sLock;

    static {
        MethodTrace.enter(88526);
        sLock = new Object();
        MethodTrace.exit(88526);
    }

    public static Context wrap(Context baseContext) {
        MethodTrace.enter(88519);
        if (!shouldWrap(baseContext)) {
            MethodTrace.exit(88519);
            return baseContext;
        }
        synchronized (sLock) {
            try {
                // First check to see if we already have a wrapper for this context.
                if (sWrappers != null) {
                    // Clear out any references to dead wrappers
                    for (int i = sWrappers.size() - 1; i >= 0; i--) {
                        final WeakReference<WrappedResourcesContext> wrapperRef = sWrappers.get(i);
                        final WrappedResourcesContext wrapper = wrapperRef != null ? wrapperRef.get() : null;
                        if (wrapper == null) {
                            sWrappers.remove(i);
                        }
                    }

                    // Try and find a wrapper for the same baseContext
                    for (int i = sWrappers.size() - 1; i >= 0; i--) {
                        final WeakReference<WrappedResourcesContext> wrapperRef = sWrappers.get(i);
                        final WrappedResourcesContext wrapper = wrapperRef != null ? wrapperRef.get() : null;
                        // Compares by identity, not equals(), so only the exact same base context
                        // reuses a wrapper.
                        if (wrapper != null && wrapper.getBaseContext() == baseContext) {
                            MethodTrace.exit(88519);
                            return wrapper;
                        }
                    }
                } else {
                    sWrappers = new ArrayList<>();
                }

                // If we reach here then we didn't already have a wrapper, so create one
                // and add it to the list
                WrappedResourcesContext wrapper = new WrappedResourcesContext(baseContext);
                sWrappers.add(new WeakReference<>(wrapper));
                MethodTrace.exit(88519);
                return wrapper;
            } catch (Throwable e) {
                MethodTrace.exit(88519);
                throw e;
            }
        }
    }

    private static boolean shouldWrap(Context context) {
        MethodTrace.enter(88520);
        if (!(context instanceof WrappedResourcesContext)
                && !(context.getResources() instanceof WrapperResources)
                && !(context.getResources() instanceof androidx.appcompat.widget.VectorEnabledTintResources)) {
            // Before Lollipop every eligible context is wrapped. From Lollipop on, wrapping
            // happens only when shouldBeUsed() is true.
            boolean shouldWrap = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                    || androidx.appcompat.widget.VectorEnabledTintResources.shouldBeUsed();
            MethodTrace.exit(88520);
            return shouldWrap;
        }
        MethodTrace.exit(88520);
        return false;
    }

    private final Resources wrappedResources;
    private final Resources.Theme mTheme;

    private WrappedResourcesContext(Context base) {
        super(base);
        MethodTrace.enter(88521);
        // This check is separate from shouldWrap. Before Lollipop with shouldBeUsed() false, the
        // wrapper gets WrapperResources and no theme.
        if (androidx.appcompat.widget.VectorEnabledTintResources.shouldBeUsed()) {
            wrappedResources =
                    new androidx.appcompat.widget.VectorEnabledTintResources(this, base.getResources());
            mTheme = wrappedResources.newTheme();
            // The base theme is copied only at construction, so later changes to the base theme
            // are not reflected here.
            mTheme.setTo(base.getTheme());
        } else {
            wrappedResources =
                    new WrapperResources(this, base.getResources());
            mTheme = null;
        }
        MethodTrace.exit(88521);
    }

    @Override
    public Resources.Theme getTheme() {
        MethodTrace.enter(88522);
        final Resources.Theme compatTheme = mTheme;
        Resources.Theme theme = compatTheme == null
                ? super.getTheme()
                : compatTheme;
        MethodTrace.exit(88522);
        return theme;
    }

    @Override
    public void setTheme(int resid) {
        MethodTrace.enter(88523);
        final Resources.Theme compatTheme = mTheme;
        if (mTheme == null) {
            super.setTheme(resid);
        } else {
            // force=true lets the style override attributes the theme already sets.
            compatTheme.applyStyle(resid, true);
        }
        MethodTrace.exit(88523);
    }

    @Override
    public Resources getResources() {
        return wrappedResources;
    }

    @Override
    public AssetManager getAssets() {
        MethodTrace.enter(88524);
        // Served from the wrapped resources, which were built from the base's AssetManager.
        AssetManager assets = wrappedResources.getAssets();
        MethodTrace.exit(88524);
        return assets;
    }

    /** The base resources under the wrapper's own type, so a context is not wrapped twice. */
    static class WrapperResources extends Resources {
        /**
         * Built from the base's assets, display metrics and configuration, so it resolves the same
         * values under a distinct type that shouldWrap recognises.
         */
        WrapperResources(Context context, Resources base) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }
    }
}
