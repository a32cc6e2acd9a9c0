/*
 * Reads the default display's pixel width or height by filling a new DisplayMetrics through the
 * context's window service, with each call traced by MethodTrace.
 */
package com.galleza.windmoon;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {
    /**
     * The private constructor keeps this static-only helper from being instantiated.
     */
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        MethodTrace.enter(99964);
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm in place, so each call reads one fresh snapshot of the display.
        windowManager.getDefaultDisplay().getMetrics(dm);
        int i = dm.widthPixels;
        MethodTrace.exit(99964);
        return i;
    }

    public static int getScreenHeight(Context context) {
        MethodTrace.enter(99966);
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int i = dm.heightPixels;
        MethodTrace.exit(99966);
        return i;
    }

}
