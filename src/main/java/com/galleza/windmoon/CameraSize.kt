package com.galleza.windmoon

import kotlin.math.max
import kotlin.math.roundToInt

/** Sizes of the camera preview on screen. */
object CameraSize {
    object Calculator {
        /**
         * The size that a portrait preview of [previewShort] x [previewLong] takes when it covers a
         * [viewWidth] x [viewHeight] view with its own aspect ratio (the overflow is cropped).
         */
        fun fitSize(viewWidth: Int, viewHeight: Int, previewShort: Int, previewLong: Int): Pair<Int, Int> {
            if (previewShort <= 0 || previewLong <= 0) return viewWidth to viewHeight
            val scale = max(viewWidth.toFloat() / previewShort, viewHeight.toFloat() / previewLong)
            return (previewShort * scale).roundToInt() to (previewLong * scale).roundToInt()
        }
    }
}
