package com.galleza.windmoon

/** dp to pixel conversions at the screen's density. */
object Dimens {
    fun dpToPx(dp: Float): Float = dp.dpToPxFloat()

    fun dpToPxInt(dp: Int): Int = ScreenUtils.dpToPx(dp)
}
