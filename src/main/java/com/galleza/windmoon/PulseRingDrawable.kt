/*
 * Draws two expanding, fading white circles centred in its bounds, with the second timer starting
 * 500 ms after the first. Each draw reads the clock, paints the rings from their progress, and
 * calls invalidateSelf to request another frame. start and stop only set isRunning, so after stop
 * the drawing continues until both rings pass progress 1.
 */
package com.galleza.windmoon

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

class PulseRingDrawable : Drawable() {

    private var startTime: Long = 0
    private var isRunning: Boolean = false

    private var firstRing: RingTimer = RingTimer(0)
    private var secondRing: RingTimer = RingTimer(0)

    private val rect: RectF = RectF()
    private val paint: Paint = Paint()

    fun start() {
        if (isRunning) return
        isRunning = true
        val current = System.currentTimeMillis()
        // Rings reset only when both timers report isProgressAbove for 1000 ms, so calling start
        // in the middle of a pulse keeps the current rings.
        if (firstRing.isProgressAbove(current, 1000) &&
            secondRing.isProgressAbove(current, 1000)) {
            resetRings(current)
            invalidateSelf()
        }
    }

    fun stop() {
        isRunning = false
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        rect.set(bounds)
    }

    override fun draw(canvas: Canvas) {
        val now = System.currentTimeMillis()
        val firstProgress = firstRing.progress(now, 1000)
        val secondProgress = secondRing.progress(now, 1000)
        // As progress goes from 0 to 1, the radius grows from 40 to 64 before .dp and alpha falls
        // from 102 to 0; at 0.5 the radius is 52 and alpha is 51.
        if (firstProgress <= 1.0f) {
            val radius = (firstProgress * 24f + 40f).dp
            canvas.drawCircle(rect.centerX(), rect.centerY(), radius,
                paintWithAlpha(((0.4 + -0.4 * firstProgress) * 255).toInt()))
        }
        // The second ring is skipped while its timer reports isStarted false.
        if (secondRing.isStarted(now) && secondProgress <= 1.0f) {
            val radius = (24f * secondProgress + 40f).dp
            canvas.drawCircle(rect.centerX(), rect.centerY(), radius,
                paintWithAlpha(((0.4 + -0.4 * secondProgress) * 255).toInt()))
        }
        // Returning here skips invalidateSelf, which ends the frame loop once the drawable is
        // stopped and both rings are finished.
        if (!isRunning && firstProgress > 1.0f && secondProgress > 1.0f) return
        // Once 2000 ms have passed since the last reset, both rings restart, which makes the pulse
        // repeat.
        if (now - startTime > 2000) {
            resetRings(System.currentTimeMillis())
        }
        invalidateSelf()
    }

    private fun paintWithAlpha(alpha: Int): Paint {
        paint.alpha = alpha
        return paint
    }

    private fun resetRings(startTime: Long) {
        this.startTime = startTime
        firstRing = RingTimer(startTime)
        secondRing = RingTimer(startTime + 500L)
    }

    init {
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Suppress("OverridingDeprecatedMember")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

}
