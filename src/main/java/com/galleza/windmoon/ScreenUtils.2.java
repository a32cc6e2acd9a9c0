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
     * The flag is set only after a successful lookup, so each call retries until the resource is
     * found. Until then, 50 is returned.
     */
    private static boolean statusBarHeightCached = false;
    private static int statusBarHeight = 50;

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        MethodTrace.enter(99964);
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics dm = new DisplayMetrics();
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

    public static int getStatusBarHeight(Context context) {
        int i;
        // The lock keeps concurrent first calls from reading and writing the cache at the same
        // time.
        synchronized (ScreenUtils.class) {
            MethodTrace.enter(99969);
            if (!statusBarHeightCached) {
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                    statusBarHeightCached = true;
                }
            }
            i = statusBarHeight;
            MethodTrace.exit(99969);
        }
        return i;
    }

    /**
     * The annotation only affects lint. The SDK_INT check below is what guards the call at
     * runtime.
     */
    @TargetApi(19)
    public static boolean isTranslucentStatus(Activity activity) {
        MethodTrace.enter(99970);
        // Below API 19 the result is always false.
        if (Build.VERSION.SDK_INT >= 19) {
            // WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            boolean z = (activity.getWindow().getAttributes().flags & 67108864) != 0;
            MethodTrace.exit(99970);
            return z;
        }
        MethodTrace.exit(99970);
        return false;
    }

    public static int getHalfScreenWidth(Context context) {
        MethodTrace.enter(99975);
        int screenWidth = getScreenWidth(context);
        MethodTrace.exit(99975);
        // For example, a width of 1080 gives 530.
        return (screenWidth / 2) - 10;
    }

    public static int getRealScreenHeight(Context context) {
        MethodTrace.enter(99980);
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        int screenHeight = 0;
        try {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            // Looked up through reflection. Any failure prints the stack trace and returns 0.
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, dm);
            screenHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(99980);
        return screenHeight;
    }
}
