/*
 * Scales the drawable uniformly, with no offset, so it covers the padded area and any overflow
 * falls off the right or bottom.
 */
package com.quavatro.ingkee.common.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * 根据ImageView大小自定义缩放，保证图片上半部分与ImageView一致，下半部分保持等比缩放
 */
class TopCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        scaleType = ScaleType.MATRIX
    }

    /**
     * Ignores the requested type, since the scaling set in setFrame only applies in MATRIX mode.
     */
    override fun setScaleType(scaleType: ScaleType?) {
        super.setScaleType(ScaleType.MATRIX)
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val width = r - l - paddingLeft - paddingRight
        val height = b - t - paddingTop - paddingBottom
        // No image yet: nothing to scale
        val drawable = drawable ?: return super.setFrame(l, t, r, b)
        val drawableWidth: Int = drawable.intrinsicWidth
        val drawableHeight: Int = drawable.intrinsicHeight
        // For a 100x200 area and a 50x50 image, 50*200 > 50*100, so scale is 4 and the 200-wide
        // image is cropped at the right.
        val scale = if (drawableWidth * height > drawableHeight * width) {
            height / drawableHeight.toFloat()
        } else {
            width / drawableWidth.toFloat()
        }
        matrix.setScale(scale, scale)
        imageMatrix = matrix
        return super.setFrame(l, t, r, b)
    }
}
