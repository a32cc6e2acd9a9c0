/*
 * Adds topInset, the status bar height in pixels, read as getStatusBarHeight reads it.
 */
package com.galleza.windmoon;

import android.content.Context;

/** StatusBarUtils under another name. */
public class StatusBarUtil extends StatusBarUtils {

    public static int topInset(Context context) {
        return getStatusBarHeight(context);
    }
}
