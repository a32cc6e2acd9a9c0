/*
 * Decides whether a device counts as a tablet from its screen width in density-independent pixels.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceUtils {

    /**
     * 是否为 Tablet 设备
     */
    public static boolean isTablet(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts pixels to dp, so 1200 px at density 2.0 gives 600 dp, which counts as tablet.
        float widthDp = metrics.widthPixels / metrics.density;
        return widthDp >= 600.f;
    }


}
