/*
 * Draws a ring-shaped progress indicator from ProgressBar's own inherited progress and max. It
 * paints a full background ring, then a foreground arc clockwise from 12 o'clock. The constructors
 * set defaults, and initAttrs replaces them with XML values and builds the shared Paint.
 * onSizeChanged and updateBarRect inset the oval by half the stroke, and onDraw paints both arcs.
 */
package com.galleza.soulmatch.voice.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ProgressBar

import com.galleza.soulmatch.R
import com.galleza.windmoon.DisplayUtils
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTrace

class CircleProgressBarWithProgress : ProgressBar {
    /**
     * The stroke width in pixels, which also sets the inset in updateBarRect.
     */
    private var strokeWidth: Int = 0
    private var backgroundColor: Int = 0
    private var foregroundColor: Int = 0

    /**
     * A single Paint whose colour is switched between the two arcs.
     */
    lateinit var _paint: Paint
    /**
     * Stays null until a positive size arrives, and onDraw builds it on demand.
     */
    var _bar: RectF? = null

    constructor(context: Context) : super(context) {
        MethodTrace.enter(7576)
        strokeWidth = DisplayUtils.dpToPx(2)
        backgroundColor = Color.parseColor("#4DFFFFFF")
        foregroundColor = Color.WHITE
        // Must run after the defaults so XML overrides them. It also creates _paint, which onDraw
        // needs.
        initAttrs(context, null)
        MethodTrace.exit(7576)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        MethodTrace.enter(7578)
        strokeWidth = DisplayUtils.dpToPx(2)
        backgroundColor = Color.parseColor("#4DFFFFFF")
        foregroundColor = Color.WHITE
        initAttrs(context, attrs)
        MethodTrace.exit(7578)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        MethodTrace.enter(7582)
        strokeWidth = DisplayUtils.dpToPx(2)
        backgroundColor = Color.parseColor("#4DFFFFFF")
        foregroundColor = Color.WHITE
        initAttrs(context, attrs)
        MethodTrace.exit(7582)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        MethodTrace.enter(7566)
        attrs?.let {
            // Each fallback matches the constructor default, so a missing attribute changes
            // nothing.
            val array = context.obtainStyledAttributes(it, R.styleable.CircleProgressBarWithProgress)

            strokeWidth = array.getDimensionPixelOffset(R.styleable.CircleProgressBarWithProgress_stroke_width, DisplayUtils.dpToPx(2))
            backgroundColor = array.getColor(R.styleable.CircleProgressBarWithProgress_background_color, Color.parseColor("#4DFFFFFF"))
            foregroundColor = array.getColor(R.styleable.CircleProgressBarWithProgress_foreground_color, Color.WHITE)

            array.recycle()
        }

        Logger.log("_width=$strokeWidth, _background=$backgroundColor, _foreground=$foregroundColor")

        _paint = Paint(Paint.ANTI_ALIAS_FLAG)
        _paint.isAntiAlias = true
        _paint.strokeWidth = strokeWidth.toFloat()
        _paint.style = Paint.Style.STROKE
        _paint.color = backgroundColor
        // A ROUND cap gives the foreground arc rounded ends.
        _paint.strokeCap = Paint.Cap.ROUND
        MethodTrace.exit(7566)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        MethodTrace.enter(7569)
        super.onSizeChanged(w, h, oldw, oldh)

        // The rect is rebuilt when either width or height differs from the previous size.
        if (w > 0 && h > 0 && (w != oldw || h != oldh)) {
            updateBarRect(w, h)
        }
        MethodTrace.exit(7569)
    }

    private fun updateBarRect(w: Int, h: Int) {
        MethodTrace.enter(7573)
        // A 2dp stroke at density 3 is 6px, which gives a 3px inset on every side.
        val padding = strokeWidth / 2f
        _bar = RectF(padding, padding, w - padding, h - padding)
        MethodTrace.exit(7573)
    }

    /**
     * super.onDraw is not called, so only the arcs drawn here appear.
     */
    override fun onDraw(canvas: Canvas?) {
        MethodTrace.enter(7575)
        // Fallback for when onSizeChanged never built the ring.
        if (_bar == null) {
            updateBarRect(width, height)
        }

        _paint.color = backgroundColor
        canvas?.drawArc(_bar!!, 0f, 360f, false, _paint)

        _paint.color = foregroundColor

        // Float division avoids integer truncation to zero. Progress 30 of max 100 gives 0.3,
        // which is a 108° sweep.
        val progressInTime = progress.toFloat() / max
        _paint.style = Paint.Style.STROKE
        canvas?.drawArc(_bar!!, -90f, progressInTime * 360, false, _paint)
        MethodTrace.exit(7575)
    }
}
