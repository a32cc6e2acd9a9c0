/*
 * Draws RINGS stroked circles that grow outward and fade, and redraws itself every FRAME ms while
 * running. start sets the time base, and draw derives each ring from the time elapsed since then,
 * so no animator is needed. Clearing running in stop makes draw return early, which ends the
 * redraw loop.
 */
package com.galleza.windmoon

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock

/**
 * Rings that spread from the centre and fade while running: wide and strong while [talking], small
 * and faint otherwise (the idle wave).
 */
class WaveDrawable : Drawable(), Animatable {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }
    private var running = false
    private var startTime = 0L
    private var baseAlpha = 255

    /** Speaking: the rings reach the edge; otherwise they stay within the inner half. */
    var talking = false
        set(value) {
            field = value
            invalidateSelf()
        }

    override fun draw(canvas: Canvas) {
        if (!running) return
        // Talking uses half the shorter side and idle uses a quarter; e.g. 200×100 bounds give 50
        // or 25.
        val maxRadius = minOf(bounds.width(), bounds.height()) / 2f * (if (talking) 1f else 0.5f)
        // Position in the 1500 ms cycle from 0 to 1; e.g. 2250 ms after start gives 0.5.
        val phase = ((SystemClock.uptimeMillis() - startTime) % PERIOD) / PERIOD.toFloat()
        paint.strokeWidth = if (talking) 4f else 2f
        for (i in 0 until RINGS) {
            // Rings sit a third of a cycle apart and wrap round, so a phase of 0.5 gives fractions
            // 0.5, 0.83 and 0.17.
            val fraction = (phase + i.toFloat() / RINGS) % 1f
            // A ring's alpha falls to 0 as it reaches full radius and is scaled by setAlpha; e.g.
            // talking at fraction 0.5 with baseAlpha 255 gives 127.
            paint.alpha = ((1f - fraction) * (if (talking) 255 else 120) * baseAlpha / 255f).toInt()
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), maxRadius * fraction, paint)
        }
        scheduleSelf({ invalidateSelf() }, SystemClock.uptimeMillis() + FRAME)
    }

    override fun start() {
        // Ignores a repeat start so the cycle's time base is kept.
        if (running) return
        running = true
        startTime = SystemClock.uptimeMillis()
        invalidateSelf()
    }

    override fun stop() {
        running = false
        invalidateSelf()
    }

    override fun isRunning(): Boolean = running

    override fun setAlpha(alpha: Int) {
        baseAlpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        private const val PERIOD = 1500L
        private const val FRAME = 16L
        private const val RINGS = 3
    }
}
