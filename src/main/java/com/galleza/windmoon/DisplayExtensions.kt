/*
 * Extensions and top-level functions that turn dp into pixels. The Int forms delegate to
 * ScreenUtils.dpToPx, and the Float forms multiply by ScreenUtils.DENSITY and keep the fraction.
 */
package com.galleza.windmoon

import android.content.Context

/** dp to whole pixels with the system display metrics. */
@JvmName("dpToPxExt")
fun Int.dpToPx(): Int = ScreenUtils.dpToPx(this)

val Int.dpToPx: Int
    get() = ScreenUtils.dpToPx(this)

/**
 * Has the same JVM signature as the Int.dpToPx() extension, which is why that extension carries a
 * JvmName.
 */
fun dpToPx(dp: Int): Int = ScreenUtils.dpToPx(dp)

fun Context.dpToPx(dp: Float): Int = DisplayUtils.dpToPx(this, dp)

fun Float.dpToPxFloat(): Float = this * ScreenUtils.DENSITY

val Int.dp: Int
    get() = ScreenUtils.dpToPx(this)

val Float.dp: Float
    get() = this * ScreenUtils.DENSITY

fun dp(value: Int): Int = ScreenUtils.dpToPx(value)

@JvmName("dp2pxExt")
fun Int.dp2px(): Int = ScreenUtils.dpToPx(this)

fun dp2px(dp: Int): Int = ScreenUtils.dpToPx(dp)

val Float.dpF: Float
    get() = this * ScreenUtils.DENSITY
