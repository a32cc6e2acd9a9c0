package com.galleza.windmoon;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Lets go of what the input method service still holds of a destroyed activity: its root view,
 * the view it served and the view it was to serve next. A view of another activity is left alone.
 */
public final class ListenerCleaner {

    private ListenerCleaner() {
    }

    /** The root view of the window that last had the input method. */
    public static void release(Activity activity) {
        drop(activity, "mCurRootView");
    }

    /** The view the input method is serving. */
    public static void clear(Activity activity) {
        drop(activity, "mServedView");
    }

    /** The view the input method was to serve next. */
    public static void detach(Activity activity) {
        drop(activity, "mNextServedView");
    }

    private static void drop(Activity activity, String fieldName) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        try {
            Field field = InputMethodManager.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object held = field.get(imm);
            if (held instanceof View && ((View) held).getContext() == activity) {
                field.set(imm, null);
            }
        } catch (Throwable ignored) {
            // The field is not there, or not reachable, on this version of the platform.
        }
    }
}
