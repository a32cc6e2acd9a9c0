/*
 * Caches the default display's pixel size, density and size in dp in static fields when init runs,
 * and converts dp to pixels with that density. Until init gets a non-null context, every field
 * stays zero, so dpToPx returns 0.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    public static int widthPx;

    public static int heightPx;

    public static float density;

    public static int widthDp;

    public static int heightDp;

    public static void init(Context context) {
        KLog.methodIn(87012);
        if(context == null){
            KLog.methodOut(87012);
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        widthPx = dm.widthPixels;
        heightPx = dm.heightPixels;
        density = dm.density;
        // For example, 1080 px at density 3.0 gives 360 dp; the cast truncates any fraction.
        widthDp = (int) (widthPx / density);
        heightDp = (int) (heightPx / density);
        KLog.methodOut(87012);
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5, plus 0.5 is 28.
        return (int) (dp * density + 0.5f);
    }

    // The buoy window's place when none is saved: the top left corner.
    public static int getDefaultX(Context context) {
        return 0;
    }

    public static int getDefaultY(Context context) {
        return 0;
    }
}
