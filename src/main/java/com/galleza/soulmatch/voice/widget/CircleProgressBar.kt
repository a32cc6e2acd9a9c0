/*
 * Draws a circular indicator with four layers: a full background ring, an optional short marker
 * arc at the anchor value, a centred rounded square, and a progress arc that sweeps clockwise from
 * the top. The constructors set default sizes and colours. initAttrs then replaces them with any
 * XML values and builds the one Paint used for every shape. onSizeChanged and updateBarRect fit
 * the ring inside the stroke and centre the square, and onDraw paints all layers from progress,
 * max and anchor. setupProgressbarInTime and setProgressInTime change those values and call
 * postInvalidate, so they can be called off the UI thread.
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

class CircleProgressBar : ProgressBar {
    /**
     * These float fields are this class's own storage, separate from ProgressBar's int progress
     * and max. Every drawn fraction is progress / max, so a max of zero gives no usable sweep.
     */
    private var progress: Float = 0.toFloat()
    private var max: Float = 0.toFloat()
    private var barWidth: Int = 0
    private var backgroundColor: Int = 0
    private var foregroundColor: Int = 0
    /**
     * The value at which the marker arc is drawn. At zero or below, onDraw skips the marker.
     */
    private var anchor: Float = 0.toFloat()
    private var progressColor: Int = 0
    /**
     * Measured in degrees of sweep, not pixels: it is the angular length of the marker arc.
     */
    private var arcWidth: Float = 0.toFloat()
    /**
     * One Paint is reused for every shape, so onDraw sets its colour and style again before each
     * one.
     */
    lateinit var _paint: Paint
    /**
     * Stays null until a positive size is known. onDraw builds it on demand if onSizeChanged has
     * not.
     */
    var _bar: RectF? = null
    /**
     * A 30dp square whose position is set only in updateBarRect.
     */
    lateinit var _rect: RectF

    constructor(context: Context) : super(context) {
        MethodTrace.enter(7730)
        barWidth = DisplayUtils.dpToPx(5)
        backgroundColor = Color.parseColor("#4DFFFFFF")
        foregroundColor = Color.WHITE
        arcWidth = 5f
        progressColor = Color.parseColor("#80FFFFFF")
        max = 15f
        _rect = RectF(
                0.toFloat(),
                0.toFloat(),
                DisplayUtils.dpToPxFloat(30f),
                DisplayUtils.dpToPxFloat(30f)
        )
        // Runs after the defaults so XML values can override them. It also creates _paint, which
        // onDraw needs.
        initAttrs(context, null)
        MethodTrace.exit(7730)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        MethodTrace.enter(7732)
        barWidth = DisplayUtils.dpToPx(5)
        backgroundColor = Color.parseColor("#4DFFFFFF")
        foregroundColor = Color.WHITE
        arcWidth = 5f
        progressColor = Color.parseColor("#80FFFFFF")
        max = 15f
        _rect = RectF(
                0.toFloat(),
                0.toFloat(),
                DisplayUtils.dpToPxFloat(30f),
                DisplayUtils.dpToPxFloat(30f)
        )
        initAttrs(context, attrs)
        MethodTrace.exit(7732)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        MethodTrace.enter(7734)
        barWidth = DisplayUtils.dpToPx(5)
        backgroundColor = Color.parseColor("#4DFFFFFF")
        foregroundColor = Color.WHITE
        arcWidth = 5f
        progressColor = Color.parseColor("#80FFFFFF")
        max = 15f
        _rect = RectF(
                0.toFloat(),
                0.toFloat(),
                DisplayUtils.dpToPxFloat(30f),
                DisplayUtils.dpToPxFloat(30f)
        )
        initAttrs(context, attrs)
        MethodTrace.exit(7734)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        MethodTrace.enter(7712)
        // A view built in code has no attrs, so the defaults set by the constructor stay in place.
        attrs?.let {
            val array =
                context.obtainStyledAttributes(it, R.styleable.CircleProgressBar)

            // Raw indices into R.styleable.CircleProgressBar
            barWidth = array.getDimensionPixelOffset(7, DisplayUtils.dpToPx(5))
            backgroundColor = array.getColor(3, Color.parseColor("#4DFFFFFF"))
            foregroundColor = array.getColor(4, Color.WHITE)
            max = array.getInt(5, 15).toFloat()
            anchor = array.getInt(0, 0).toFloat()
            // The marker colour and width are read only when a positive anchor is given.
            if (anchor > 0) {
                progressColor = array.getInt(2, Color.parseColor("#80FFFFFF"))
                arcWidth = array.getInt(1, 5).toFloat()
            }
            progress = array.getInt(6, 0).toFloat()
            array.recycle()

        }

        Logger.log("_width=$barWidth, _max=$max, _anchor=$anchor, _progress=$progress")

        // A ROUND cap gives rounded ends to both the progress arc and the marker.
        _paint = Paint(Paint.ANTI_ALIAS_FLAG)
        _paint.isAntiAlias = true
        _paint.strokeWidth = barWidth.toFloat()
        _paint.style = Paint.Style.STROKE
        _paint.color = backgroundColor
        _paint.strokeCap = Paint.Cap.ROUND
        MethodTrace.exit(7712)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        MethodTrace.enter(7714)
        super.onSizeChanged(w, h, oldw, oldh)

        // The rect is rebuilt when either width or height differs from the previous size.
        if (w > 0 && h > 0 && (w != oldw || h != oldh)) {
            updateBarRect(w, h)
        }

        MethodTrace.exit(7714)
    }

    /**
     * Changes anchor and max without touching progress.
     */
    fun setupProgressbarInTime(anchor: Float, max: Float) {
        MethodTrace.enter(7716)
        this.anchor = anchor
        this.max = max

        postInvalidate()
        MethodTrace.exit(7716)
    }

    fun setProgressInTime(progress: Float) {
        MethodTrace.enter(7717)
        // Accepts 0 through max inclusive. With max 15, a value of 15 is stored, while 15.1 is
        // logged and dropped and the old progress is kept.
        if (progress < 0 || progress > max) {
            Logger.log("setProgressInTime with an error value:$progress")
            MethodTrace.exit(7717)
            return
        }
        this.progress = progress

        postInvalidate()
        MethodTrace.exit(7717)
    }

    fun getProgressInTime(): Float {
        return progress
    }

    private fun updateBarRect(w: Int, h: Int) {
        MethodTrace.enter(7722)
        // The stroke is centred on the oval's edge, so a half-stroke inset keeps it inside the
        // bounds. A 15px stroke gives a 7.5px inset.
        val padding = barWidth / 2f
        _bar = RectF(padding, padding, w - padding, h - padding)
        // Places the square at half the free space on each axis. From the origin, a 100px view and
        // a 60px square give a 20px offset.
        _rect.offsetTo((width - _rect.width()) / 2, (height - _rect.height()) / 2)
        MethodTrace.exit(7722)
    }

    override fun onDraw(canvas: Canvas?) {
        MethodTrace.enter(7728)
        // Fallback for when onSizeChanged never built the ring, for example when the size stayed
        // at zero.
        if (_bar == null) {
            updateBarRect(width, height)
        }

        _paint.color = backgroundColor

        canvas?.drawArc(_bar!!, 0f, 360f, false, _paint)

        if (anchor > 0) {
            _paint.color = progressColor
            // Despite its name, width is a fraction. Angle 0 is 3 o'clock, so subtracting 90
            // measures from 12 o'clock. With anchor 5 and max 15, the fraction is 0.333, the
            // centre is 120 − 90 = 30°, and with arcWidth 5 the arc starts at 27.5° and sweeps 5°.
            val width = anchor / max
            canvas?.drawArc(_bar!!, width * 360 - 90f - (arcWidth / 2), arcWidth, false, _paint)
        }

        _paint.color = foregroundColor
        // FILL_AND_STROKE fills the square, whose corners are rounded by 3dp.
        _paint.style = Paint.Style.FILL_AND_STROKE
        canvas?.drawRoundRect(
                _rect,
                DisplayUtils.dpToPxFloat(3f),
                DisplayUtils.dpToPxFloat(3f),
                _paint
        )

        // With progress 7.5 and max 15, the fraction is 0.5, which gives a 180° sweep clockwise
        // from the top.
        val progressInTime = progress / max
        // Resetting to STROKE also leaves the paint ready for the background ring on the next
        // onDraw.
        _paint.style = Paint.Style.STROKE

        canvas?.drawArc(_bar!!, -90f, progressInTime * 360, false, _paint)
        MethodTrace.exit(7728)
    }
}
