/*
 * Draws one circle per page of a RecyclerView-backed pager, laid out in a row or a column, with a
 * filled circle over the current page. BasePageIndicator supplies mRecyclerView, mCurrentPage,
 * getPageCount and setCurrentItem, and this class turns them into geometry. The init block reads
 * styled attributes, with resource defaults, into three Paint objects and the sizing fields.
 * onMeasure sizes the view from radius, margin and page count, and onDraw places the circle
 * centres along the long axis. Each setter except orientation's calls invalidate, while
 * orientation's requests a layout instead.
 */
package com.galleza.soulmatch.view.recyclerview.gridpager.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.galleza.soulmatch.R

class CirclePageIndicator @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BasePageIndicator(context, attrs, defStyleAttr) {

    /**
     * pagePaint fills every page circle, strokePaint outlines them and fillPaint draws the
     * current-page circle; their colours and stroke width back the public properties below.
     */
    private val pagePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Backing value so the constructor can set the orientation without validation or relayout
    private var orientationValue: Int = 0

    var pageColor: Int
        get() {
            return pagePaint.color
        }
        set(pageColor) {
            pagePaint.color = pageColor
            invalidate()
        }

    var fillColor: Int
        get() {
            return fillPaint.color
        }
        set(fillColor) {
            fillPaint.color = fillColor
            invalidate()
        }

    var centered = false
        set(centered) {
            field = centered
            invalidate()
        }

    var orientation: Int
        get() {
            return orientationValue
        }
        set(orientation) {
            // Only the two LinearLayout constants are accepted, because onMeasure and onDraw test
            // only for HORIZONTAL and treat any other value as vertical.
            if (orientation == LinearLayout.HORIZONTAL || orientation == LinearLayout.VERTICAL) {
                orientationValue = orientation
                requestLayout()
            } else {
                throw IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.")
            }
        }
    var strokeColor: Int
        get() {
            return strokePaint.color
        }
        set(strokeColor) {
            strokePaint.color = strokeColor
            invalidate()
        }
    var strokeWidth: Float
        get() {
            return strokePaint.strokeWidth
        }
        set(strokeWidth) {
            strokePaint.strokeWidth = strokeWidth
            invalidate()
        }
    var radius: Float = 0f
        set(radius) {
            field = radius
            invalidate()
        }
    /**
     * Distance between neighbouring circle centres, not the gap between their edges; onDraw steps
     * each centre by this amount.
     */
    var margin: Float = 0f
        set(margin) {
            field = margin
            invalidate()
        }
    var snap: Boolean = false
        set(snap) {
            field = snap
            invalidate()
        }

    init {
        val res = resources
        val defaultPageColor = res.getColor(R.color.default_circle_indicator_page_color)
        val defaultFillColor = res.getColor(R.color.default_circle_indicator_fill_color)
        val defaultOrientation = res.getInteger(R.integer.default_circle_indicator_orientation)
        val defaultStrokeColor = res.getColor(R.color.default_circle_indicator_stroke_color)
        val defaultStrokeWidth = res.getDimension(R.dimen.default_circle_indicator_stroke_width)
        val defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius)
        val defaultCentered = res.getBoolean(R.bool.default_circle_indicator_centered)
        val defaultSnap = res.getBoolean(R.bool.default_circle_indicator_snap)

        //Retrieve styles attributes
        val a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyleAttr,
                0)

        centered = a.getBoolean(2, defaultCentered)
        orientationValue = a.getInt(0, defaultOrientation)
        pagePaint.style = Paint.Style.FILL
        pagePaint.color = a.getColor(5,
                defaultPageColor)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = a.getColor(8,
                defaultStrokeColor)
        strokePaint.strokeWidth = a.getDimension(9,
                defaultStrokeWidth)
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = a.getColor(3, defaultFillColor)
        radius = a.getDimension(6, defaultRadius)
        margin = a.getDimension(4, 0f)
        // A missing or non-positive margin falls back to three radii, so radius 4 gives centres 12
        // apart and 4 units of space between circle edges.
        if (margin <= 0) {
            margin = 3 * radius
        }
        snap = a.getBoolean(7, defaultSnap)

        // Only a background given in the attributes replaces the view's current one.
        val background = a.getDrawable(1)
        if (background != null) {
            this.background = background
        }

        // The TypedArray must be recycled only after the last read above.
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (mRecyclerView == null) {
            return
        }

        val count = getPageCount()
        if (count == 0) {
            return
        }

        // If the current page is past the last one, it is moved to count - 1 and nothing is drawn
        // in this pass.
        if (mCurrentPage >= count) {
            setCurrentItem(count - 1)
            return
        }

        // Long is the axis the circles run along and short is the cross axis; in vertical mode the
        // cross offset comes from paddingLeft.
        val longPaddingBefore: Int
        val longSize: Int
        val longPaddingAfter: Int
        val paddingShortSize: Int
        if (orientation == LinearLayout.HORIZONTAL) {
            longSize = width
            longPaddingBefore = paddingLeft
            longPaddingAfter = paddingRight
            paddingShortSize = paddingTop
        } else {
            longSize = height
            longPaddingBefore = paddingTop
            longPaddingAfter = paddingBottom
            paddingShortSize = paddingLeft
        }

        // Both values are circle centres, one radius in from the padding on each axis.
        val spaceShortSize = paddingShortSize + radius
        var spaceLongSize = longPaddingBefore + radius
        // Example with width 200, no padding, 5 pages, margin 12 and radius 4: the start is 4 +
        // 100 - 30 = 74, giving centres at 74, 86, 98, 110 and 122.
        if (centered) {
            spaceLongSize += (longSize - longPaddingBefore - longPaddingAfter) / 2.0f - count * margin / 2.0f
        }

        val drawStroke = strokePaint.strokeWidth > 0
        // A stroke is centred on the circle outline, so the page fill shrinks by half the stroke
        // width and stops at the stroke's inner edge; radius 4 with stroke 2 gives a fill radius
        // of 3.
        val pageRadius = if (drawStroke) (radius - strokePaint.strokeWidth / 2.0f) else radius

        // Draw stroked circles
        for (iLoop in 0 until count) {
            val iSpaceLongSize = spaceLongSize + iLoop * margin
            val cx: Float
            val cy: Float
            if (orientation == LinearLayout.HORIZONTAL) {
                cx = iSpaceLongSize
                cy = spaceShortSize
            } else {
                cx = spaceShortSize
                cy = iSpaceLongSize
            }
            // Only paint fill if not completely transparent
            if (pagePaint.alpha > 0) {
                canvas.drawCircle(cx, cy, pageRadius, pagePaint)
            }

            // Only paint stroke if a stroke width was non-zero
            if (pageRadius != radius) {
                // pageRadius differs from radius exactly when drawStroke is true, so this branch
                // runs only for a positive stroke width.
                canvas.drawCircle(cx, cy, radius, strokePaint)
            }

        }

        // Draw the filled circle according to the current scroll
        val cx = spaceLongSize + mCurrentPage * margin
        val cx1: Float
        val cy: Float
        if (orientation == LinearLayout.HORIZONTAL) {
            cx1 = cx
            cy = spaceShortSize
        } else {
            cx1 = spaceShortSize
            cy = cx
        }
        // The current-page circle uses the full radius and is drawn last, so it covers that page's
        // fill and the inner half of its stroke.
        canvas.drawCircle(cx1, cy, this.radius, fillPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // In vertical mode the roles swap: the width spec is sized like a height, one diameter,
        // and the height spec like a width, the whole run of circles.
        if (orientation == LinearLayout.HORIZONTAL) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec))
        }
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private fun measureWidth(measureSpec: Int): Int {
        var result: Int
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)

        // Without a RecyclerView the spec size is used as it is, in any mode.
        if (specMode == View.MeasureSpec.EXACTLY || mRecyclerView == null) {
            //We were told how big to be
            result = specSize
        } else {
            //Calculate the width according the views count
            val count = getPageCount()
            // Example: 5 pages, radius 4, margin 12, no padding gives 8 + 48 + 1 = 57; the extra 1
            // offsets truncation by toInt().
            result = ((paddingLeft + paddingRight).toFloat() + (2 * radius) + (count - 1) * margin + 1).toInt()
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == View.MeasureSpec.AT_MOST) {
                // For example, 57 wanted under an AT_MOST limit of 40 gives 40.
                result = Math.min(result, specSize)
            }
        }
        return result
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private fun measureHeight(measureSpec: Int): Int {
        var result: Int
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)

        // Unlike measureWidth, this does not check mRecyclerView, since the cross size is one
        // diameter plus padding; radius 4 with no padding gives 9.
        if (specMode == View.MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize
        } else {
            //Measure the height
            result = (2 * radius + paddingTop + paddingBottom + 1).toInt()
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize)
            }
        }
        return result
    }

}
