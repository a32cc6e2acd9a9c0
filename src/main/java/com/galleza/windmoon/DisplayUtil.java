/*
 * Static dp and sp conversions layered on DisplayUtils; the dp2px and dp overloads that take a
 * Context forward to its dpToPx.
 */
package com.galleza.windmoon;

import android.content.Context;

/**
 * Density conversions. Calls without a Context use the system display metrics (ScreenUtils.DENSITY);
 * results in whole pixels are rounded to the nearest pixel.
 */
public class DisplayUtil extends DisplayUtils {

    public static int dpToPx(int dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds halves up: 10 dp at density 2.75 is 27.5, plus 0.5 is
        // 28.0, which becomes 28.
        return (int) (dp * ScreenUtils.DENSITY + 0.5f);
    }

    public static int dp2px(int dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dpToPxFloat(float dp) {
        return dp * ScreenUtils.DENSITY;
    }

    /**
     * Reads the context's own metrics, which can differ from the system density that
     * dpToPxFloat(float) uses.
     */
    public static float dpToPxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * scaledDensity includes the user's font size setting.
     */
    public static int sp(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}
