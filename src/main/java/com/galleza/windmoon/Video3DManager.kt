package com.galleza.windmoon

/**
 * Animation kind of a gift resource (101 spine, 106 SVGA, 107 video), as the loaded gift resources
 * give it.
 */
object Video3DManager {
    fun getGiftTypeByResId(resId: Int): Int = GiftResourceManager.getGiftAid(resId)
}
