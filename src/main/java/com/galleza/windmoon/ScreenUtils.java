package com.galleza.windmoon;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class ScreenUtils {
  /**
   * Read once from the system resources when the class loads, not from any particular context.
   */
  public static final float DENSITY;

  static {
    MethodTrace.enter(34375);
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

  /**
   * Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
   */
  public static int dpToPx(int dp) {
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
    // Matches only a manufacturer string equal to "xiaomi" after lowercasing.
    boolean isXiaomi = Build.MANUFACTURER.toLowerCase().equals("xiaomi");
    MethodTrace.exit(34372);
    return isXiaomi;
  }

  // 获取虚拟导航栏高度
  private static int getNavigationBarHeight(Context context) {
    MethodTrace.enter(34373);
    Resources resources = context.getResources();
    int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
    if (resourceId > 0) {
      int height = resources.getDimensionPixelSize(resourceId);
      MethodTrace.exit(34373);
      return height;
    }
    MethodTrace.exit(34373);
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
}
