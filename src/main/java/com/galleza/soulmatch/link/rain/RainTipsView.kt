/*
 * Draws a tooltip bubble: a gradient-filled rounded rectangle with a small upward triangle above
 * it and one line of white text centred inside. onMeasure records the size, then builds the
 * gradient shader, the bubble rectangle and the triangle path. onDraw paints the triangle and the
 * bubble with the same paint, then the text. setTips replaces the text, re-measures its bounds and
 * redraws, so the text stays centred.
 */
package com.galleza.soulmatch.link.rain

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import com.galleza.windmoon.DimensionUtils
import com.galleza.windmoon.MethodTracer

class RainTipsView(val ctx: Context, attributeSet: AttributeSet) : View(ctx, attributeSet) {

    private val bgRect = RectF()
    private val paint = Paint()

    private val textPaint = TextPaint()
    private val textBounds = Rect()
    /**
     * Half of the text bounds' top plus bottom, measured from the baseline, so it is negative for
     * most glyphs; e.g. top -30 and bottom 8 give -11, and onDraw subtracts it to push the
     * baseline down.
     */
    private var textBaseline = 0f

    private var gradientShader: Shader? = null
    private var arrowStartX = 0f
    /**
     * Both the triangle's height and half its base width; the bubble starts this far below the
     * view's top.
     */
    private var arrowSize = DimensionUtils.dpToPx(12).toFloat()
    private val arrowPath = Path()

    private var viewWidth = 0f
    private var viewHeight = 0f

    private var tips = "达到通话时长，就会开启红包雨功能哦～"

    init {
        MethodTracer.enter(13957)
        with(textPaint) {
            textSize = DimensionUtils.spToPx(14).toFloat()
            color = Color.WHITE
            isAntiAlias = true
        }
        textPaint.getTextBounds(tips, 0, tips.length, textBounds)
        textBaseline = ((textBounds.top + textBounds.bottom) / 2).toFloat()
        MethodTracer.exit(13957)
    }

    fun setTips(tips: String) {
        MethodTracer.enter(13954)
        this.tips = tips
        // The bounds must follow the text, otherwise onDraw centres it using the old width.
        textPaint.getTextBounds(tips, 0, tips.length, textBounds)
        textBaseline = ((textBounds.top + textBounds.bottom) / 2).toFloat()
        invalidate()
        MethodTracer.exit(13954)
    }

    override fun onDraw(canvas: Canvas?) {
        MethodTracer.enter(13955)
        super.onDraw(canvas)
        if (canvas != null) {
            canvas.drawPath(arrowPath, paint)
            // Half the bubble's height, so its short ends are fully round; e.g. viewHeight 100 and
            // arrowSize 36 give radius 32.
            val radius = (viewHeight - arrowSize) / 2
            canvas.drawRoundRect(bgRect, radius, radius, paint)

            // Centres horizontally by the measured glyph width, not the advance width.
            val textStartX = (viewWidth - textBounds.width()) / 2
            // Baseline sits at the bubble's vertical centre minus textBaseline; with arrowSize 36,
            // viewHeight 100 and textBaseline -11 this gives 36 + 32 + 11 = 79.
            val textTopY = arrowSize + (viewHeight - arrowSize) / 2 - textBaseline
            canvas.drawText(tips, textStartX, textTopY, textPaint)
        }
        MethodTracer.exit(13955)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MethodTracer.enter(13956)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Setup runs only until a non-zero width is recorded; a measured width of 0 leaves
        // viewWidth at 0 so the next pass retries, and later size changes are ignored.
        if (viewWidth == 0f) {
            viewWidth = measuredWidth.toFloat()
            viewHeight = measuredHeight.toFloat()
            // The triangle's left corner sits one fifth of the way across.
            arrowStartX = viewWidth / 5
            if (viewWidth > 0 && gradientShader == null) {
                val leftColor = Color.parseColor("#BA90FF")
                val centerColor = Color.parseColor("#FF86E3")
                val rightColor = Color.parseColor("#FF3333")
                // Horizontal three-stop gradient spanning the full width, with stops at the left
                // edge, the middle and the right edge.
                gradientShader = LinearGradient(
                    0f, 0f, viewWidth, 0f,
                    intArrayOf(leftColor, centerColor, rightColor),
                    floatArrayOf(0f, 0.5f, 1f),
                    Shader.TileMode.CLAMP
                )
                // The arrow and the bubble share this paint, so the gradient runs on across both.
                paint.shader = gradientShader
                // Leaves an arrowSize-high strip at the top for the triangle.
                bgRect.set(0f, arrowSize, viewWidth, viewHeight)
                // Small triangle above the bubble, pointing up
                arrowPath.apply {
                    reset()
                    moveTo(arrowStartX, arrowSize)
                    // The base runs from arrowStartX to arrowStartX + 2·arrowSize on the bubble's
                    // top edge, and the apex is at arrowStartX + arrowSize, y = 0.
                    rLineTo(arrowSize * 2f, 0f)
                    rLineTo(-arrowSize, -arrowSize)
                    close()
                }
            }
        }
        MethodTracer.exit(13956)
    }

}
