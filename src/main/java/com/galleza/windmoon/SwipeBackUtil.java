package com.galleza.windmoon;

import android.app.Activity;
import android.os.Build;

/** The swipe-back helpers' window step (written from SwipeBackHelper's call): the page's window becomes translucent, so the page below shows while it is swiped. */
public final class SwipeBackUtil {
    private SwipeBackUtil() {
    }

    public static void convertActivityToTranslucent(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
