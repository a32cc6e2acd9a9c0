package com.galleza.windmoon

import android.content.Context

/** The top inset taken by the status bar, in pixels or in dp. */
object InsetUtils {
    fun getTopInset(context: Context?): Int = StatusBarUtils.getStatusBarHeight(context)
    fun getTopInsetDp(context: Context?): Int = (getTopInset(context) / ScreenUtils.DENSITY + 0.5f).toInt()
}
