package com.galleza.windmoon;

import android.content.Context;
import android.content.res.Resources;

/** DisplayUtil plus sp conversion, dp values given as whole numbers, and the fixed 80 dp dimen. */
public class DimensionUtils extends DisplayUtil {

    public static int spToPx(int sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int toPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int getFixedDimension(Context context) {
        return clearReturnedFromScrapFlag.getFixedDimension(context);
    }
}
