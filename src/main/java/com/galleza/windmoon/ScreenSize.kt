/*
 * Holds a fixed width and height; the companion reads the current screen's sizes from ScreenUtils
 * instead.
 */
package com.galleza.windmoon

import android.content.Context

/** A screen size in pixels. */
class ScreenSize(val width: Int, val height: Int) {
    companion object {
        fun getWidth(context: Context): Int = ScreenUtils.getScreenWidth(context)
        fun getHeight(context: Context): Int = ScreenUtils.getScreenHeight(context)
    }
}
