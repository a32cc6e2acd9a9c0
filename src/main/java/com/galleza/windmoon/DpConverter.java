/*
 * Converts dp to pixels with the context's display density, rounding half up in double precision.
 */
package com.galleza.windmoon;

import android.content.Context;

public final class DpConverter {
    public static int dpToPx(Context context, double dp) {
        MethodTracer.enter(91745);
        int px = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
        MethodTracer.exit(91745);
        return px;
    }
}
