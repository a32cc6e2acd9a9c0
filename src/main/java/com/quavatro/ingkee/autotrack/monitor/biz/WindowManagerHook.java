/*
 * The singleton finds WindowManagerGlobal's instance and its private mViews field once, by
 * reflection, when the class is first used. Each getWindowViews call then reads the field anew, so
 * the result lists the windows open at that moment. A failed lookup leaves the fields null, and
 * every later call returns null without trying again.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.view.View;

import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Reads the root views of the process's windows (activities, dialogs, popups) from the
 * framework's WindowManagerGlobal, oldest first. When the framework can't be read, there are none.
 */
public class WindowManagerHook {

    private static final WindowManagerHook sManager = new WindowManagerHook();

    private Object windowManagerGlobal;
    private Field viewsField;

    public static WindowManagerHook getManager() {
        return sManager;
    }

    private WindowManagerHook() {
        try {
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = globalClass.getMethod("getInstance");
            windowManagerGlobal = getInstance.invoke(null);
            viewsField = globalClass.getDeclaredField("mViews");
            viewsField.setAccessible(true);
        } catch (Throwable e) {
            AutoTrackLogger.e("WindowManagerGlobal not readable: " + e);
        }
    }

    public View[] getWindowViews() {
        if (windowManagerGlobal == null || viewsField == null) {
            return null;
        }
        try {
            Object views = viewsField.get(windowManagerGlobal);
            // The field may hold either a List of views or a plain View array, so both shapes are
            // handled; anything else yields null.
            if (views instanceof List) {
                List<?> list = (List<?>) views;
                // Copying into a new array means callers iterate over a snapshot rather than the
                // framework's live list.
                return list.toArray(new View[0]);
            }
            if (views instanceof View[]) {
                return (View[]) views;
            }
        } catch (Throwable e) {
            AutoTrackLogger.e("window views not readable: " + e);
        }
        return null;
    }
}
