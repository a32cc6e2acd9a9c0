package com.galleza.windmoon;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class setExitSharedElementCallback {

    /**
     * Converts a value in dp to pixels, rounded to the nearest integer.
     */
    public static int dpToPx(Context context, float dp) {
        removeOnDestinationChangedListener.enter(46798);
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        int f = (int)(density * dp + 0.5f);
        removeOnDestinationChangedListener.exit(46798);
        return f;
    }

    /** Checks whether the given activity is running in Fullscreen mode. */
    public static boolean isFullscreen(final Activity activity) {
        removeOnDestinationChangedListener.enter(46799);
        // Checks only the window's FLAG_FULLSCREEN flag.
        final boolean isFullscreen = (activity.getWindow().getAttributes().flags &
                WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams
                .FLAG_FULLSCREEN;
        removeOnDestinationChangedListener.exit(46799);
        return isFullscreen;
    }
}
