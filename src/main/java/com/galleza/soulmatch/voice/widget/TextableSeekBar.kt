/*
 * Draws a seek bar with its progress shown as a whole-number percentage above the matching point
 * of the track. onMeasure adds height for one line of text plus the font descent. When the
 * progress drawable is taller than its intrinsic height, onMeasure trims it to that height and
 * sets a flag. onDraw shifts the bar down by the whole text band when the flag is set, or by half
 * the band otherwise, and then draws the label in the top band.
 */
package com.galleza.soulmatch.voice.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import com.galleza.soulmatch.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

class TextableSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textHeight by lazy { resources.getDimension(R.dimen.dimens_sp_12) }
    /**
     * The value is read lazily after init has set the text size, so it reflects the 12sp
     * dimension.
     */
    private val descent by lazy { paint.fontMetrics.descent }
    /**
     * This flag is only ever set to true and never reset.
     */
    private val progressAdjusted = AtomicBoolean(false)

    init {
        paint.color = resources.getColor(R.color.soul_match_fort_color_333)
        paint.textSize = textHeight
        paint.textAlign = Paint.Align.CENTER
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For example, a text height of 36 and a descent of 9.4 round to 36 and 9, which adds 45
        // px to the height.
        setMeasuredDimension(
            measuredWidth,
            measuredHeight + textHeight.roundToInt() + descent.roundToInt()
        )
        val progressDrawable = progressDrawable
        val bounds = progressDrawable.bounds
        val intrinsicHeight = progressDrawable.intrinsicHeight
        // The drawable is only trimmed, never enlarged, and one with no intrinsic height is left
        // as it is.
        if (intrinsicHeight > 0 && bounds.height() > intrinsicHeight) {
            progressDrawable.setBounds(
                bounds.left,
                bounds.top,
                bounds.right,
                bounds.top + intrinsicHeight
            )
            progressAdjusted.set(true)
        }
        postInvalidate()
    }

    public override fun onDraw(canvas: Canvas?) {
        // The saved count lets restoreToCount undo the translate, so the label below is drawn in
        // unshifted coordinates.
        val saveCount = canvas?.save() ?: 0
        if (progressAdjusted.get()) {
            canvas?.translate(0f, descent + textHeight)
        } else {
            canvas?.translate(0f, (descent + textHeight) / 2)
        }
        super.onDraw(canvas)
        canvas?.restoreToCount(saveCount)

        canvas?.run {
            // For example, progress 30 with max 200 gives a ratio of 0.15, the label "15", and an
            // x position 15% of the way across the padded width.
            val progressRatio = progress * 1f / max
            val startX = paddingStart.toFloat()
            val availableSpace = (width - paddingStart - paddingEnd).toFloat()
            val endX = startX + availableSpace * progressRatio
            // textHeight is used as the baseline, so the glyphs fill the top band and the descent
            // falls just below it.
            drawText(
                (100 * progressRatio).roundToInt().toString(),
                endX,
                textHeight,
                paint
            )
        }
    }
}
