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

    /** The application's display metrics. */
    public static DisplayMetrics getDisplayMetrics2() {
        return GlobalContext.getDisplayMetrics();
    }
}
