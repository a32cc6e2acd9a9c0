/*
 * Resolves color state lists and drawables for a context. On API 23 and up, color state lists come
 * straight from the context. Below that, getColorStateList first checks a per-context cache, then
 * inflates the XML itself and caches the result with the configuration current at inflation. It
 * falls back to ContextCompat when the resource is a plain color or inflation fails. The cache is
 * a WeakHashMap, so its Context keys are held weakly, and every read and write of it runs under
 * cacheLock. Drawables go straight to AppCompatDrawableManager.
 */
package com.galleza.windmoon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
@SuppressWarnings("WeakerAccess")
public final class ResourcesCompatHelper {

    /**
     * Holds one reusable TypedValue per thread for isColorResource, so concurrent lookups never
     * share the same instance.
     */
    private static final ThreadLocal<TypedValue> typedValueCache;

    /**
     * Pairs an inflated list with the configuration it was built under, so a later lookup can tell
     * the configuration has changed since.
     */
    static class ColorStateListCacheEntry {
        final ColorStateList colorStateList;
        final Configuration configuration;

        ColorStateListCacheEntry(ColorStateList colorStateList,
                                 Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }

    private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>>
            colorStateListCache;
    private static final Object cacheLock;

    static {
        MethodTrace.enter(87560);
        typedValueCache = new ThreadLocal<>();
        // Starts with capacity 0 because many processes may never take the pre-23 path.
        colorStateListCache = new WeakHashMap<>(0);
        cacheLock = new Object();
        MethodTrace.exit(87560);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        MethodTrace.enter(87553);
        if (Build.VERSION.SDK_INT >= 23) {
            ColorStateList value = context.getColorStateList(resId);
            MethodTrace.exit(87553);
            return value;
        }

        // Order matters: cache first, then inflation, then the framework fallback.
        ColorStateList csl = getCachedColorStateList(context, resId);
        if (csl != null) {
            MethodTrace.exit(87553);
            return csl;
        }

        csl = inflateColorStateList(context, resId);
        if (csl != null) {
            // Only lists inflated here are cached; results from the ContextCompat fallback are
            // not.
            addCachedColorStateList(context, resId, csl);
            MethodTrace.exit(87553);
            return csl;
        }

        ColorStateList value = androidx.core.content.ContextCompat.getColorStateList(context, resId);
        MethodTrace.exit(87553);
        return value;
    }

    public static Drawable getDrawable(Context context, int id) {
        MethodTrace.enter(87554);
        Drawable value = androidx.appcompat.widget.AppCompatDrawableManager.get().getDrawable(context, id);
        MethodTrace.exit(87554);
        return value;
    }

    private static ColorStateList inflateColorStateList(Context context, int resId) {
        MethodTrace.enter(87555);
        if (isColorResource(context, resId)) {
            // If the resource is a color, just return null so that the framework can deal with it
            MethodTrace.exit(87555);
            // Returning null sends the caller to the ContextCompat fallback.
            return null;
        }
        final Resources r = context.getResources();
        final XmlResourceParser parser = r.getXml(resId);
        try {
            ColorStateList value = androidx.core.content.res.ColorStateListInflaterCompat.createFromXml(r,
                    parser, context.getTheme());
            MethodTrace.exit(87555);
            return value;
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
        } finally {
            // Closes the parser on every path, including the successful return.
            parser.close();
        }
        MethodTrace.exit(87555);
        return null;
    }

    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        MethodTrace.enter(87556);
        synchronized (cacheLock) {
            final SparseArray<ColorStateListCacheEntry> entries = colorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
                final ColorStateListCacheEntry entry = entries.get(resId);
                if (entry != null) {
                    // On a configuration mismatch the stale entry is removed and null is returned,
                    // so the caller re-inflates and caches a fresh entry.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        ColorStateList colorStateList = entry.colorStateList;
                        MethodTrace.exit(87556);
                        return colorStateList;
                    } else {
                        // The configuration changed, so remove the cached entry
                        entries.remove(resId);
                    }
                }
            }
            MethodTrace.exit(87556);
            return null;
        }
    }

    private static void addCachedColorStateList(Context context, int resId,
                                                ColorStateList colorStateList) {
        MethodTrace.enter(87557);
        synchronized (cacheLock) {
            SparseArray<ColorStateListCacheEntry> entries = colorStateListCache.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                colorStateListCache.put(context, entries);
            }
            // Stores the entry under resId and replaces any entry already there, together with the
            // configuration current now.
            entries.append(resId, new ColorStateListCacheEntry(
                    colorStateList, context.getResources().getConfiguration()));
            MethodTrace.exit(87557);
        }
    }

    private static boolean isColorResource(Context context, int resId) {
        MethodTrace.enter(87558);
        Resources r = context.getResources();
        TypedValue value = getTypedValue();

        // The true argument follows references, so a resource that aliases a color also counts as
        // a color.
        r.getValue(resId, value, true);
        //noinspection ConstantConditions
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            // It is a color
            MethodTrace.exit(87558);
            return true;
        }
        MethodTrace.exit(87558);
        return false;
    }

    private static TypedValue getTypedValue() {
        MethodTrace.enter(87559);
        TypedValue tv = typedValueCache.get();
        if (tv == null) {
            tv = new TypedValue();
            typedValueCache.set(tv);
        }
        MethodTrace.exit(87559);
        return tv;
    }
}
