/*
 * Arranges child views left to right and wraps them onto a new row when the next child would not
 * fit inside the horizontal padding. Children come from a TagProvider adapter. On attach, the view
 * registers an observer and fires a change, which removes every child and creates one view per
 * item. onMeasure records each row's top in rowTops and its last child index in rowEndIndices, and
 * onLayout reads those two lists, so it relies on a measure pass over the same children.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.database.DataSetObservable
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Adapter
import kotlin.math.max

class FlowTagLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr), View.OnAttachStateChangeListener {
    /**
     * Set once through setTagProvider. Every use checks isInitialized, so attaching or notifying
     * without a provider does nothing.
     */
    private lateinit var viewProvider : TagProvider

    /**
     * Top offset of each row from the content top, with padding excluded, in row order.
     */
    private val rowTops = mutableListOf<Int>()
    /**
     * Last child index of each row, parallel to rowTops. The final entry is always childCount - 1.
     */
    private val rowEndIndices = mutableListOf<Int>()

    init {
        addOnAttachStateChangeListener(this)
    }

    // Rebuilds the child views from the provider whenever its data changes
    private val observable by lazy {
        object : DataSetObserver() {
            override fun onChanged() {
                if (!this@FlowTagLayout::viewProvider.isInitialized) {
                    return
                }
                // Passing null as convertView means every view is created fresh. The in-layout
                // remove and add calls defer layout to the single requestLayout below.
                removeAllViewsInLayout()
                for (i in 0 until viewProvider.count) {
                    val child = viewProvider.getView(i, null, this@FlowTagLayout)
                    // A child without layout params gets WRAP_CONTENT MarginLayoutParams, which
                    // measuring and layout need because they cast to MarginLayoutParams.
                    val childLp = child.layoutParams ?: generateDefaultLayoutParams()
                    addViewInLayout(child, i, childLp, true)
                }
                requestLayout()
            }

            override fun onInvalidated() {
                if (!this@FlowTagLayout::viewProvider.isInitialized) {
                    return
                }
            }
        }
    }

    override fun onViewAttachedToWindow(v: View?) {
        if (this::viewProvider.isInitialized) {
            // Registration happens only here, so a provider set while the view is already attached
            // is not observed until the next attach. The immediate notifyChanged builds the
            // children.
            viewProvider.registerDataSetObserver(observable)
            viewProvider.notifyChanged()
        }
    }

    override fun onViewDetachedFromWindow(v: View?) {
        if (this::viewProvider.isInitialized) {
            // Invalidating before unregistering lets this observer still receive the invalidation.
            viewProvider.notifyInvalidated()
            viewProvider.unregisterDataSetObserver(observable)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams {
        return MarginLayoutParams(p)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        val height = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // 计算宽和高
        // 计算宽
        // maxLineWidth 最大一行的宽度
        // curLineWidth 当前行的宽度
        // 计算高
        // lineHeight 当前高度
        // totalHeight 总高度
        var totalHeight = 0
        var lineHeight = 0
        var maxLineWidth = 0
        var curLineWidth = 0
        var lastVisibleIndex = -1

        rowTops.clear()
        rowEndIndices.clear()

        val childCount = childCount

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) {
                // A GONE last child still closes the open row, so that row's width and height
                // reach the totals.
                if (i == childCount - 1) {
                    maxLineWidth = max(curLineWidth, maxLineWidth)
                    totalHeight += lineHeight
                }
                continue
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec)

            val childLp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + childLp.leftMargin + childLp.rightMargin
            val childHeight = child.measuredHeight + childLp.topMargin + childLp.bottomMargin

            // Example: with 100 px available and three children each 40 px wide and 20 px tall,
            // the third gives 120 > 100. Row 0 closes with top 0 and end index 1, totalHeight
            // becomes 20, and the third child starts a new row.
            if (childWidth + curLineWidth > width - paddingLeft - paddingRight) { // 换行
                rowTops += totalHeight
                // lastVisibleIndex is the last visible index of the row just closed, and rowTops gets
                // that row's top, which is the height before it is added.
                rowEndIndices += lastVisibleIndex

                maxLineWidth = max(maxLineWidth, curLineWidth)
                totalHeight += lineHeight

                lineHeight = childHeight
                curLineWidth = childWidth
            } else {
                lineHeight = max(lineHeight, childHeight)
                curLineWidth += childWidth
            }

            lastVisibleIndex = i

            // 最后一个元素
            if (i == childCount - 1) {
                maxLineWidth = max(curLineWidth, maxLineWidth)
                totalHeight += lineHeight
            }
        }

        // Continuing the example, the last row gets top 40 - 20 = 20 and end index 2, giving
        // rowTops [0, 20] and rowEndIndices [1, 2].
        rowTops += totalHeight - lineHeight
        rowEndIndices += childCount - 1

        // Under AT_MOST or UNSPECIFIED, the view shrinks to the widest row or the summed row
        // heights, plus padding.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = maxLineWidth + paddingLeft + paddingRight
        }
        val height2 = if (heightMode != MeasureSpec.EXACTLY) {
            totalHeight + paddingTop + paddingBottom
        } else {
            height
        }

        setMeasuredDimension(width, height2)
    }

    private fun isRowEnd(index: Int): Boolean {
        if (rowEndIndices.isEmpty()) {
            return false
        }
        // The last child always ends the final row. Other indices end a row only if onMeasure
        // recorded them.
        if (index == childCount - 1) {
            return true
        }
        return rowEndIndices.contains(index)
    }

    private fun findRowIndex(index: Int): Int {
        if (rowEndIndices.isEmpty()) {
            return -1
        }
        // End indices ascend, so the first one at or after the child's index marks its row. The
        // result is -1 when none qualifies.
        return rowEndIndices.indexOfFirst {
            it >= index
        }
    }

    private fun getRowTop(index: Int): Int {
        if (rowTops.isEmpty()) {
            return 0
        }
        val rowIndex = findRowIndex(index)

        // An index with no row falls back to the top of the content area.
        return if (rowIndex in rowTops.indices) {
            rowTops[rowIndex]
        } else {
            0
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount

        var xOffset = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) {
                continue
            }
            val childLp = child.layoutParams as MarginLayoutParams

            // Children in one row share the row top, so shorter ones align to the top of the row.
            val top = getRowTop(i) + paddingTop

            val left2 = paddingLeft + childLp.leftMargin + xOffset
            val right2 =left2 + child.measuredWidth
            val top2 = top + childLp.topMargin
            val bottom2 = top + childLp.topMargin + child.measuredHeight
            child.layout(left2, top2, right2, bottom2)
            // After a row's last child, the offset restarts at the left padding edge for the next
            // row.
            xOffset = if (isRowEnd(i)) {
                0
            } else {
                xOffset + child.measuredWidth + childLp.leftMargin + childLp.rightMargin
            }
        }
    }

    fun setTagProvider(provider: TagProvider) {
        // A second call throws IllegalStateException. Setting the provider does not register the
        // observer; that waits for attach.
        if(this::viewProvider.isInitialized) {
            throw IllegalStateException("view provider can only be set once.")
        }
        this.viewProvider = provider
    }

    /**
     * Keeps its own observable list, so subclasses supply count, items and views while
     * notifyChanged and notifyInvalidated reach the registered observers.
     */
    abstract class TagProvider : Adapter {
        private val observers = DataSetObservable()
        override fun registerDataSetObserver(observer: DataSetObserver?) {
            observers.registerObserver(observer)
        }

        override fun unregisterDataSetObserver(observer: DataSetObserver?) {
            observers.unregisterObserver(observer)
        }

        fun notifyChanged() {
            observers.notifyChanged()
        }

        fun notifyInvalidated() {
            observers.notifyInvalidated()
        }
    }
}
