package com.galleza.windmoon;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** StatusBarCompat plus the status bar height (the system's status_bar_height dimen). */
public class StatusBarUtils extends StatusBarCompat {

    /**
     * A null context reads the height through the application context.
     */
    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context != null ? context : GlobalContext.getContext());
    }

    public static boolean isTranslucentStatus(Activity activity) {
        return ScreenUtils.isTranslucentStatus(activity);
    }

    /**
     * The space the status bar takes above the content: its height when the window lays content out
     * under it, else 0.
     */
    public static int decoratedTop(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        boolean underBar = isTranslucentStatus(activity) || (flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        return underBar ? getStatusBarHeight(activity) : 0;
    }
}
