/*
 * Draws an SVGA animation frame by frame. The owner sets frameIndex and clears isPaused, and each
 * draw passes the canvas, frame and scale type to an SvgaRenderer built from the same video and
 * dynamic items. Changing the pause state or the frame invalidates the drawable so that its host
 * redraws it.
 */
package com.galleza.windmoon

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAVideoEntity

class SvgaDrawable(val videoItem: SVGAVideoEntity, val dynamicItem: SvgaDynamicItem) : Drawable() {

    init {
        MethodTracer.enter(74422)
    }

    private val renderer = SvgaRenderer(videoItem, dynamicItem)

    /**
     * Starts true, so nothing is drawn until it is cleared; setting the same value again does not
     * invalidate.
     */
    var isPaused: Boolean = true
        set(value) {
            MethodTracer.enter(74417)
            if (field != value) {
                field = value
                invalidateSelf()
            }
            MethodTracer.exit(74417)
        }

    var frameIndex: Int = 0
        set(value) {
            MethodTracer.enter(74418)
            if (field != value) {
                field = value
                invalidateSelf()
            }
            MethodTracer.exit(74418)
        }

    /**
     * Does not invalidate, so a new scale type appears only on the next draw triggered elsewhere.
     */
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.MATRIX
        set(value) {
            MethodTracer.enter(74419)
            field = value
            MethodTracer.exit(74419)
        }

    init {
        MethodTracer.exit(74422)
    }

    override fun getOpacity(): Int = -2

    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    override fun draw(canvas: Canvas?) {
        MethodTracer.enter(74420)
        if (isPaused) {
            MethodTracer.exit(74420)
            return
        }
        if (canvas != null) {
            renderer.render(canvas, frameIndex, scaleType)
        }
        MethodTracer.exit(74420)
    }

    fun release() {
        MethodTracer.enter(74421)
        // Each non-null pauseFrame is passed to the sound pool's stop and then cleared, before the
        // video's audio is released.
        videoItem.sprites.forEach {
            val pauseFrame = it.pauseFrame
            if (pauseFrame != null) {
                videoItem.soundPool?.stop(pauseFrame)
            }
            it.pauseFrame = null
        }
        videoItem.releaseAudio()
        MethodTracer.exit(74421)
    }

}
