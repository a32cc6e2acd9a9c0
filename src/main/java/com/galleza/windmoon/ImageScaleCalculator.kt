/*
 * Works out where and how large an image sits inside a frame under an ImageView scale type. It
 * keeps the result in its own fields instead of returning it. A caller runs calculate with the
 * frame and image sizes, then reads scaleX, scaleY, offsetX, offsetY and flipped from the same
 * instance. Offsets are the scaled image's top-left corner in frame coordinates and go negative
 * when the image is cropped.
 */
package com.galleza.windmoon

import android.widget.ImageView

class ImageScaleCalculator {
    /**
     * Single factor copied into scaleX and scaleY; for FIT_XY it holds the larger of the two axis
     * ratios.
     */
    private var scale: Float = 1.0F
    var offsetX: Float = 0.0F
        private set
    var offsetY: Float = 0.0F
        private set
    /**
     * True when the chosen scale is the width ratio. False when it is the height ratio or no
     * scaling happens.
     */
    var flipped: Boolean = false
        private set
    var scaleX: Float = 1.0F
        private set
    var scaleY: Float = 1.0F
        private set

    private fun reset() {
        offsetX = 0F
        offsetY = 0F
        scaleX = 1F
        scaleY = 1F
        scale = 1F
        flipped = false
    }

    fun calculate(frameW: Float, frameH: Float, imageW: Float, imageH: Float, scaleType: ImageView.ScaleType) {
        // A zero size would divide by zero below. Returning here also skips reset, so the fields
        // keep the previous call's result.
        if (frameW == 0F || frameH == 0F || imageW == 0F || imageH == 0F) {
            return
        }
        // Starts from an unscaled, unshifted placement, so each branch sets only what differs.
        reset()
        val scaleW = frameW / imageW
        val scaleH = frameH / imageH
        val offsetW = (frameW - imageW) / 2
        val offsetH = (frameH - imageH) / 2
        val imageRatio = imageW / imageH
        val frameRatio = frameW / frameH
        when (scaleType) {
            ImageView.ScaleType.CENTER -> {
                offsetX = offsetW
                offsetY = offsetH
            }
            ImageView.ScaleType.CENTER_CROP -> {
                // Crop takes the larger ratio so the image covers the frame. Example: frame
                // 200x100, image 100x100, ratio 1 is not above 2, so scale is 2 and offsetY is
                // (100 - 200) / 2 = -50.
                if (imageRatio > frameRatio) {
                    /** 图片适配宽度占frame宽度多的裁切 */
                    scale = scaleH
                    flipped = false
                    scaleX = scale
                    scaleY = scale
                    offsetX = (frameW - scale * imageW) / 2
                } else {
                    /** 图片适配宽度占frame高度多的裁切 */
                    scale = scaleW
                    flipped = true
                    scaleX = scale
                    scaleY = scale
                    offsetY = (frameH - scale * imageH) / 2
                }
            }
            ImageView.ScaleType.CENTER_INSIDE -> {
                // Only an image strictly smaller on both axes stays unscaled and centred;
                // otherwise it is fitted like FIT_CENTER.
                if (imageW < frameW && imageH < frameH) {
                    offsetX = offsetW
                    offsetY = offsetH
                } else {
                    if (imageRatio > frameRatio) {
                        /** 图片适配宽度占frame宽度多的 */
                        scale = scaleW
                        flipped = true
                        scaleX = scale
                        scaleY = scale
                        offsetY = (frameH - scale * imageH) / 2
                    } else {
                        /** 图片适配宽度占frame高度多的 */
                        scale = scaleH
                        flipped = false
                        scaleX = scale
                        scaleY = scale
                        offsetX = (frameW - scale * imageW) / 2
                    }

                }
            }
            ImageView.ScaleType.FIT_CENTER -> {
                // Fit takes the smaller ratio so the whole image shows. The same 200x100 frame and
                // 100x100 image give scale 1 and offsetX (200 - 100) / 2 = 50.
                if (imageRatio > frameRatio) {
                    /** 图片适配宽度占frame宽度多的 */
                    scale = scaleW
                    flipped = true
                    scaleX = scale
                    scaleY = scale
                    offsetY = (frameH - scale * imageH) / 2
                } else {
                    /** 图片适配宽度占frame高度多的 */
                    scale = scaleH
                    flipped = false
                    scaleX = scale
                    scaleY = scale
                    offsetX = (frameW - scale * imageW) / 2
                }
            }

            ImageView.ScaleType.FIT_START -> {
                if (imageRatio > frameRatio) {
                    /** 图片适配宽度占frame宽度多的 */
                    scale = scaleW
                    flipped = true
                    scaleX = scale
                    scaleY = scale
                } else {
                    /** 图片适配宽度占frame高度多的 */
                    scale = scaleH
                    flipped = false
                    scaleX = scale
                    scaleY = scale
                }
            }
            // Offsets by the full leftover space rather than half, pushing the image to the right
            // or bottom edge.
            ImageView.ScaleType.FIT_END -> {
                if (imageRatio > frameRatio) {
                    /** 图片适配宽度占frame宽度多的 */
                    scale = scaleW
                    flipped = true
                    scaleX = scale
                    scaleY = scale
                    offsetY = frameH - scale * imageH
                } else {
                    /** 图片适配宽度占frame高度多的 */
                    scale = scaleH
                    flipped = false
                    scaleX = scale
                    scaleY = scale
                    offsetX = frameW - scale * imageW
                }
            }
            ImageView.ScaleType.FIT_XY -> {
                // Each axis gets its own ratio, so the aspect ratio is not kept.
                scale = Math.max(scaleW, scaleH)
                flipped = scaleW > scaleH
                scaleX = scaleW
                scaleY = scaleH
            }
            else -> {
                // Any other type, such as MATRIX, scales to the frame width with no offset.
                scale = scaleW
                flipped = true
                scaleX = scale
                scaleY = scale
            }
        }
    }
}
