/*
 * Converts between dp and pixels using the system display density. The static methods read the
 * density on every call, while an instance reads it once in its constructor and reuses it in
 * toPixels.
 */
package com.galleza.windmoon;

import android.content.res.Resources;

public class DensityConverter {
    public float density;

    public DensityConverter() {
        MethodTracer.enter(102660);
        density = Resources.getSystem().getDisplayMetrics().density;
        MethodTracer.exit(102660);
    }

    public static int dpToPx(float dp) {
        MethodTracer.enter(102661);
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative input, so 10dp
        // at density 2.75 gives 27.5 + 0.5, which is 28.
        int px = (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        MethodTracer.exit(102661);
        return px;
    }

    public static float pxToDp(int px) {
        MethodTracer.enter(102663);
        float dp = px / Resources.getSystem().getDisplayMetrics().density;
        MethodTracer.exit(102663);
        return dp;
    }

    public int toPixels(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
