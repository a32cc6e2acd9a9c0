/*
 * Resources subclass that swaps the platform's overscroll edge and glow drawables for the app's
 * own versions. The constructor looks up the framework's internal ids for both drawables by
 * reflection. getDrawable then compares each requested id against them and serves the replacement
 * through a ContextWrapperEdgeEffect built from AppContextHolder's context. All other ids go to
 * the normal Resources lookup.
 */
package com.galleza.windmoon;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.quavatro.ingkee.common.widget.ContextWrapperEdgeEffect;

import java.lang.reflect.Field;

public class EdgeEffectResources extends Resources {
    private int edgeResId;
    private int glowResId;
    private ContextWrapperEdgeEffect edgeContext;
    public EdgeEffectResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
        Trace.begin(90704);
        edgeResId = findDrawableId("overscroll_edge");
        glowResId = findDrawableId("overscroll_glow");
        Trace.end(90704);
    }


    private int findDrawableId(String name) {
        Trace.begin(90705);
        try {
            // Reads a public static int from the framework's internal drawable class; any
            // reflection failure below yields 0.
            Class<?> c = Class.forName("com.android.internal.R$drawable");
            Field field = c.getField(name);
            int id = (Integer)field.get(null);
            Trace.end(90705);
            return id;
        } catch (ClassNotFoundException e) {
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        Trace.end(90705);
        return 0;
    }

    @Override
    public Drawable getDrawable(int id) {
        Trace.begin(90706);
        try {
            // A new wrapper is built on every call and stored in the field, replacing the previous
            // one.
            edgeContext = new ContextWrapperEdgeEffect(AppContextHolder.getContext());
            if (id == edgeResId) {
                Drawable drawable = edgeContext.getResources().getDrawable(com.quavatro.ingkee.common.R.drawable.overscroll_edge);
                Trace.end(90706);
                return drawable;
            }
            if (id == glowResId) {
                Drawable drawable = edgeContext.getResources().getDrawable(com.quavatro.ingkee.common.R.drawable.overscroll_glow);
                Trace.end(90706);
                return drawable;
            } else {
                Drawable drawable = super.getDrawable(id);
                Trace.end(90706);
                return drawable;
            }
        } catch (NotFoundException e) {
            // Only the two overscroll ids recover here; both fall back to the app's edge drawable
            // from the plain application resources, and any other id rethrows the original
            // exception.
            if (id != edgeResId && id != glowResId) {
                Trace.end(90706);
                throw e;
            }
            Drawable drawable = AppContextHolder.getContext().getResources().getDrawable(com.quavatro.ingkee.common.R.drawable.overscroll_edge);
            Trace.end(90706);
            return drawable;
        }
    }
}
