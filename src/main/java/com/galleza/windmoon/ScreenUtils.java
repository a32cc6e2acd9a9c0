/*
 * Static helpers for screen measurements in pixels. They cover dp conversion from the system
 * density, window size from a context's display metrics, status and navigation bar heights from
 * Android's own dimen resources, and the real display size including system bars. Screen height
 * gets the navigation bar height added on Xiaomi devices with the full-screen gesture setting on.
 * The status bar height is looked up once and then cached.
 */
package com.galleza.windmoon;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.Display;
import android.view.WindowManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class ScreenUtils {
    /**
     * The cached flag is set only after a successful lookup, so a failed lookup is retried on the
     * next call. Until then the default of 50 is returned.
     */
    private static boolean statusBarHeightCached = false;
    private static int statusBarHeight = 50;

  public static final float DENSITY;

  static {
    MethodTrace.enter(34375);
    // Taken from the system resources once, at class load. It does not depend on any context,
    // unlike the other methods.
    DENSITY = Resources.getSystem().getDisplayMetrics().density;
    MethodTrace.exit(34375);
  }

  public static DisplayMetrics getDisplayMetrics(Context ctx) {
    MethodTrace.enter(34367);
    Resources res = ctx.getResources();
    DisplayMetrics displayMetrics = res.getDisplayMetrics();
    MethodTrace.exit(34367);
    return displayMetrics;

  }

  public static int dpToPx(int dp) {
    // Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so
    // 28.
    return (int) (dp * DENSITY + 0.5f);
  }

  // 获取手机屏幕宽度
  public static int getScreenWidth(Context context) {
    MethodTrace.enter(34370);
    DisplayMetrics displayMetrics = getDisplayMetrics(context);
    int width = displayMetrics.widthPixels;
    MethodTrace.exit(34370);
    return width;
  }

  public static int getScreenHeight(Context context) {
    MethodTrace.enter(34371);
    DisplayMetrics displayMetrics = getDisplayMetrics(context);
    int screenHeight = displayMetrics.heightPixels;
    if (isXiaomi() && isFullScreenGestureEnabled(context)) { // include the navigation bar area on Xiaomi gesture navigation
      screenHeight = screenHeight + getNavigationBarHeight(context);
    }
    MethodTrace.exit(34371);
    return screenHeight;
  }

  public static boolean isXiaomi() {
    MethodTrace.enter(34372);
    boolean isXiaomi = Build.MANUFACTURER.toLowerCase().equals("xiaomi");
    MethodTrace.exit(34372);
    return isXiaomi;
  }

  // 获取虚拟导航栏高度
  private static int getNavigationBarHeight(Context context) {
    MethodTrace.enter(34373);
    Resources resources = context.getResources();
    // getIdentifier returns 0 when the framework defines no such dimen.
    int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
    if (resourceId > 0) {
      int height = resources.getDimensionPixelSize(resourceId);
      MethodTrace.exit(34373);
      return height;
    }
    MethodTrace.exit(34373);
    // -1 marks that the dimen was not found.
    return -1;
  }

  // True when the global force_fsg_nav_bar setting is on
  public static boolean isFullScreenGestureEnabled(Context ctx) {
    MethodTrace.enter(34374);
    // A missing setting defaults to 0, which reads as disabled.
    boolean enabled = Settings.Global.getInt(ctx.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
    MethodTrace.exit(34374);
    return enabled;
  }

    public static int getStatusBarHeight(Context context) {
        int i;
        // Locking on the class keeps concurrent first callers from racing on the cache fields.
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

    @TargetApi(19)
    public static boolean isTranslucentStatus(Activity activity) {
        MethodTrace.enter(99970);
        if (Build.VERSION.SDK_INT >= 19) {
            // Only the window's own flag is checked. Any other way of drawing under the status bar
            // is not detected.
            boolean translucent = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
            MethodTrace.exit(99970);
            return translucent;
        }
        MethodTrace.exit(99970);
        return false;
    }

    public static int getHalfScreenWidth(Context context) {
        MethodTrace.enter(99975);
        int screenWidth = getScreenWidth(context);
        MethodTrace.exit(99975);
        // For example, a width of 1080 gives 540 - 10 = 530.
        return (screenWidth / 2) - 10;
    }

    public static int getRealScreenHeight(Context context) {
        MethodTrace.enter(99980);
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        int screenHeight = 0;
        try {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            // Calls getRealMetrics through reflection. Any failure is printed, and 0 is returned.
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, dm);
            screenHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(99980);
        return screenHeight;
    }

    /** The display's full width in pixels, system bars included. */
    public static int getRealScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Calls getRealMetrics directly, with no reflection and no catch, so failures propagate to
        // the caller.
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }
}
