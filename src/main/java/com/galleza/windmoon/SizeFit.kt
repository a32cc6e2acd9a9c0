package com.galleza.windmoon

/**
 * Keeps the height and, when the aspect ratio differs from the target's,
 * adjusts the width to match the target aspect ratio.
 */
fun fitSize(width: Int, height: Int, targetWidth: Int, targetHeight: Int): Pair<Int, Int> {
    val heightF = height.toFloat()
    val targetRatio = targetHeight * 1.0F / targetWidth
    // This is an exact float comparison. For example, with a 16x9 target and height 90, the width
    // becomes 90 / 0.5625 = 160, truncated.
    return if (heightF * 1.0F / width == targetRatio) {
        Pair(width, height)
    } else {
        Pair((heightF / targetRatio).toInt(), height)
    }
}
