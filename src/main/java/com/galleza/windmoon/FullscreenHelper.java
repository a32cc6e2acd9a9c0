/*
 * Reports whether FLAG_FULLSCREEN is set on the activity's window attributes; masking that one bit
 * means other window flags do not change the result.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.view.WindowManager;

public final class FullscreenHelper {

    public static boolean isFullscreen(Activity activity) {
        MethodTrace.enter(335);
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            MethodTrace.exit(335);
            return true;
        } else {
            MethodTrace.exit(335);
            return false;
        }
    }

}
