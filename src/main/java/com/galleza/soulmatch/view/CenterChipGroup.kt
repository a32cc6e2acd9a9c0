/*
 * Lays out chips in rows that are each centred horizontally, moving a chip to a new row once it
 * would pass the end padding, unless the group is single line. The init block reads line and item
 * spacing from the FlowLayout styleable. onLayout then works through the children row by row in
 * two passes: the first finds where the row ends and how wide it is, and the second places its
 * visible children and tags each with its row index. getRowCount reports the row count left by
 * that pass, so it is 0 until the first layout.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.galleza.soulmatch.R
import com.galleza.windmoon.MarginUtils
import com.galleza.windmoon.Trace
import com.galleza.windmoon.ViewUtils
import com.google.android.material.chip.ChipGroup

class CenterChipGroup @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChipGroup(context, attrs, defStyleAttr) {

    /**
     * Vertical gap added above every row, including the first; it is set only from the styleable.
     */
    private var lineSpacing = 0
    private var itemSpacing = 0
    /**
     * Number of rows placed by the last onLayout; it is reset to 0 at the start of each pass.
     */
    private var rowCount = 0

    init {
        Trace.begin(6061)
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.FlowLayout, 0, 0)
        lineSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0)
        itemSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_itemSpacing, 0)
        a.recycle()
        Trace.end(6061)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        Trace.begin(6059)
        if (childCount == 0) {
            rowCount = 0
            Trace.end(6059)
            return
        }
        rowCount = 0
        val isRtl = ViewUtils.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL
        val start = if (isRtl) paddingRight else paddingLeft
        val end = if (isRtl) paddingLeft else paddingRight
        // Right limit of the content area in the group's own coordinates; a chip whose right edge
        // would go past it starts a new row.
        val linearLayoutWidth = r - l - end
        // Shadows the padding property and carries the bottom of the last placed child, so each
        // new row starts below it.
        var paddingTop = paddingTop
        var i = 0
        var nextI: Int
        while (true) {
            val childCount = childCount
            var contentWidth = start
            var r2 = 0
            var rowHasChild = false
            // a row that is not cut short ends with the last child
            nextI = childCount - 1
            for (childIndex in i until childCount) {
                val child = getChildAt(childIndex)
                if (child.visibility == View.GONE) {
                    //reset row index when child gone
                    child.setTag(R.id.row_index_key, -1)
                    continue
                }
                val lp = child.layoutParams
                var startMargin = 0
                var endMargin = 0
                if (lp is ViewGroup.MarginLayoutParams) {
                    startMargin = MarginUtils.getMarginStart(lp)
                    endMargin = MarginUtils.getMarginEnd(lp)
                }
                val childRight = contentWidth + startMargin + child.measuredWidth
                // A row always takes its first visible child, so a chip wider than the group still
                // gets a row of its own instead of stalling the loop.
                if (!isSingleLine && rowHasChild && childRight > linearLayoutWidth) {
                    //next row
                    nextI = childIndex - 1
                    break
                }
                r2 = childRight + endMargin
                rowHasChild = true
                if (childIndex == childCount - 1) {
                    //last child ends this row
                    nextI = childIndex
                    break
                }
                contentWidth += startMargin + endMargin + child.measuredWidth + itemSpacing
            }
            // Half of the spare width, with the start padding added in. Example: width 300 with
            // padding 10 on each side gives linearLayoutWidth 290; chips of 100 and 80 with
            // spacing 10 give r2 = 200, and (290 - 200 + 10) shr 1 = 50, so the chips sit at
            // 50..150 and 160..240.
            var contentStart = (linearLayoutWidth - r2 + start) shr 1
            val chipGroupTop = paddingTop + lineSpacing
            rowCount++
            for (index in i..nextI) {
                val child2 = getChildAt(index)
                if (child2.visibility == View.GONE) continue
                val lp2 = child2.layoutParams
                var startMargin2 = 0
                var endMargin2 = 0
                if (lp2 is ViewGroup.MarginLayoutParams) {
                    startMargin2 = MarginUtils.getMarginStart(lp2)
                    endMargin2 = MarginUtils.getMarginEnd(lp2)
                }
                val dstLeft = contentStart + startMargin2
                val dstRight = dstLeft + child2.measuredWidth
                val dstTop = chipGroupTop
                child2.setTag(R.id.row_index_key, rowCount - 1)
                paddingTop = dstTop + child2.measuredHeight
                if (isRtl) {
                    // Mirrors the x range across linearLayoutWidth, so the row's first child lands
                    // rightmost.
                    child2.layout(
                        linearLayoutWidth - dstRight,
                        dstTop,
                        linearLayoutWidth - contentStart - startMargin2,
                        paddingTop
                    )
                } else {
                    child2.layout(dstLeft, dstTop, dstRight, paddingTop)
                }
                contentStart += startMargin2 + endMargin2 + child2.measuredWidth + itemSpacing
            }
            if (nextI >= childCount - 1) {
                break
            }
            i = nextI + 1
        }
        Trace.end(6059)
    }

    /**
     * @return row count of this ChipGroup
     */
    public override fun getRowCount(): Int = rowCount
}
