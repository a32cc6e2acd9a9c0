package com.galleza.windmoon;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        MethodTrace.enter(26734);
        int dip = (int) (((dp * context.getResources().getDisplayMetrics().density) + 0.5f));
        MethodTrace.exit(26734);
        return dip;
    }

    /** dp to whole pixels with the application's density. */
    public static int dpToPx(int dp) {
        return dpToPx(GlobalContext.getAppContext(), dp);
    }

    /** dp to pixels with the application's density, unrounded. */
    public static float dpToPxFloat(float dp) {
        return dp * GlobalContext.getAppContext().getResources().getDisplayMetrics().density;
    }

    /** The application's display metrics. */
    public static DisplayMetrics getDisplayMetrics2() {
        return GlobalContext.getDisplayMetrics();
    }
}
