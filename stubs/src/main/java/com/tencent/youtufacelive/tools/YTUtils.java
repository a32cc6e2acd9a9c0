// Stand-in for com.tencent.youtufacelive.tools.YTUtils of the Tencent YouTu face-liveness library bundled with the WeBank face SDK (not served here): no liveness model exists here, so
// loading it fails.
package com.tencent.youtufacelive.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

public class YTUtils {
    public static void setAppVersion(String version) {
    }

    public static void setAppBrightness(Activity activity, int brightness) {
    }

    public static boolean initModel(Context context) {
        return false;
    }

    public static boolean initModel(Context context, String modelDir) {
        return false;
    }

    public static Rect trans2ScreenRect(Context context, int previewWidth, int previewHeight, Rect rect) {
        return new Rect(rect);
    }

    public static Rect translateToMeteringAreaCoordinate(int width, int height, Rect rect) {
        return new Rect(rect);
    }
}
