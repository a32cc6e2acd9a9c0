/*
 * Snaps a RecyclerView grid one page at a time, where a page holds rows times columns items.
 * findTargetSnapPosition picks a position on a page boundary from the fling direction.
 * findSnapView picks the child nearest the centre, and calculateDistanceToFinalSnap turns that
 * view's column within its page into a scroll offset. Both orientation helpers are cached and
 * rebuilt when the layout manager changes. Every page calculation reads rows and columns, so set
 * them before scrolling starts.
 */
package com.galleza.windmoon

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * <pre>
 * desc    : 实现多行，多列的分页滚动
 * </pre>
 */
class GridPagerSnapHelper : BaseSnapHelper() {

    companion object

    /**
     * Cached per layout manager, see getVerticalHelper and getHorizontalHelper.
     */
    private var verticalHelper: LayoutOrientationHelper? = null
    private var horizontalHelper: LayoutOrientationHelper? = null

    /**
     * Each page holds rows * columns consecutive adapter positions.
     */
    private var rows: Int = 1
    private var columns: Int = 1

    /**
     * Returns this so calls can be chained, e.g. setRows(2).setColumns(3).
     */
    fun setRows(row: Int): GridPagerSnapHelper {
        require(rows > 0) { "row must be greater than zero" }
        rows = row
        return this
    }

    fun setColumns(column: Int): GridPagerSnapHelper {
        require(columns > 0) { "column must be greater than zero" }
        columns = column
        return this
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        // Index 0 holds the x distance and index 1 the y distance. An axis the layout manager
        // cannot scroll stays at 0.
        var outDistance: IntArray? = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            outDistance!![0] = calculateOffset(layoutManager, targetView, getHorizontalHelper(layoutManager))
        } else {
            outDistance!![0] = 0
        }
        if (layoutManager.canScrollVertically()) {
            outDistance!![1] = calculateOffset(layoutManager, targetView, getVerticalHelper(layoutManager))
        } else {
            outDistance!![1] = 0
        }
        return outDistance
    }

    private fun calculateOffset(layoutManager: RecyclerView.LayoutManager, targetView: View, helper: LayoutOrientationHelper): Int {
        // Column width is the display width less DisplayUtils.dpToPx(8), split evenly. For
        // example, 1080 pixels with 3 columns gives 360.
        val screenWidth = targetView.context.resources.displayMetrics.widthPixels - DisplayUtils.dpToPx(8)
        val itemWidth = screenWidth / columns
        var column = layoutManager.getPosition(targetView)
        // Reduces the adapter position to its index within its page, then divides by rows, so
        // positions fill each column top to bottom. With rows 2 and columns 3, position 8 becomes
        // 8 - 6 = 2, then column 1.
        column -= getPageIndex(column) * getPageSize()
        column /= rows
        // Distance from the view's current start to its column's start. For example, start 500 in
        // column 1 of width 360 gives 140.
        return helper.getDecoratedStart(targetView) - column * itemWidth
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        // Vertical is checked first, so a manager that scrolls both ways is measured on the
        // vertical axis.
        if (layoutManager.canScrollVertically()) {
            return findCenterView(layoutManager, getVerticalHelper(layoutManager)!!)
        } else if (layoutManager.canScrollHorizontally()) {
            return findCenterView(layoutManager, getHorizontalHelper(layoutManager)!!)
        }
        return null
    }

    private fun getPageIndex(position: Int): Int {
        return position / getPageSize()
    }

    private fun getPageSize(): Int {
        return rows * columns
    }

    /**
     * Returns the child whose decorated centre lies closest to the middle of the visible area, or
     * null when no child is attached. On a tie the earlier child wins because the test is strict.
     */
    private fun findCenterView(layoutManager: RecyclerView.LayoutManager, helper: LayoutOrientationHelper): View? {
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }
        var closestChild: View? = null
        val center: Int
        // With clipToPadding the middle is taken inside the padding, otherwise across the whole
        // space.
        if (layoutManager.clipToPadding) {
            center = helper.getSpaceWithoutPadding() / 2 + helper.getStartAfterPadding()
        } else {
            center = helper.getTotalSpace() / 2
        }
        var absClosest = Integer.MAX_VALUE
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            val childCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2
            val absDistance = Math.abs(childCenter - center)
            if (absDistance < absClosest) {
                absClosest = absDistance
                closestChild = child
            }
        }
        return closestChild
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION
        }
        var currentView: View? = null
        if (layoutManager.canScrollVertically()) {
            // The attached child with the smallest decorated start stands for the current page.
            currentView = findStartView(layoutManager, getVerticalHelper(layoutManager)!!)
        } else if (layoutManager.canScrollHorizontally()) {
            currentView = findStartView(layoutManager, getHorizontalHelper(layoutManager)!!)
        }
        if (currentView == null) {
            return RecyclerView.NO_POSITION
        }
        val currentPosition = layoutManager.getPosition(currentView)
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION
        }
        val forwardDirection: Boolean
        // Here horizontal is checked first, unlike the view lookup above. A velocity of zero
        // counts as backward.
        if (layoutManager.canScrollHorizontally()) {
            forwardDirection = velocityX > 0
        } else {
            forwardDirection = velocityY > 0
        }
        var reverseLayout = false
        // If the scroll vector toward the last item points to negative x or y, the layout runs
        // reversed, so a forward fling moves toward lower positions.
        if (layoutManager is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            val vectorForEnd = layoutManager.computeScrollVectorForPosition(itemCount - 1)
            if (vectorForEnd != null) {
                reverseLayout = vectorForEnd!!.x < 0 || vectorForEnd!!.y < 0
            }
        }
        // 根据当前页面获取targetPostion
        var targetPosition: Int = getPageIndex(currentPosition) * getPageSize()
        // The base is the first position of the current page, e.g. 6 for rows 2, columns 3 and
        // current position 8. Unreversed, forward returns 12 and backward returns 11, the last
        // position of the current page. Reversed, forward returns 0 and backward stays at 6.
        if (reverseLayout) {
            if (forwardDirection) {
                targetPosition -= getPageSize()
            }
        } else {
            if (forwardDirection) {
                targetPosition += getPageSize()
            } else {
                targetPosition = targetPosition + getPageSize() - 1
            }
        }
        return targetPosition
    }

    /**
     * Compares only decorated starts, so the first child with the smallest start wins, whatever
     * its size.
     */
    private fun findStartView(layoutManager: RecyclerView.LayoutManager, helper: LayoutOrientationHelper): View? {
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }
        var closestChild: View? = null
        var absClosest = Integer.MAX_VALUE
        for (i in 0 until childCount) {
            val child = layoutManager!!.getChildAt(i)
            val childCenter = helper.getDecoratedStart(child)
            if (childCenter < absClosest) {
                absClosest = childCenter
                closestChild = child
            }
        }
        return closestChild
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): LayoutOrientationHelper {
        // Rebuilt when no helper exists yet or the cached one belongs to a different layout
        // manager, so measurements always use the manager passed in.
        if (verticalHelper == null || verticalHelper!!.getLayoutManager() !== layoutManager) {
            verticalHelper = LayoutOrientationHelper.createVertical(layoutManager)
        }
        return verticalHelper!!
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): LayoutOrientationHelper {
        // Same caching rule as getVerticalHelper, for the horizontal axis.
        if (horizontalHelper == null || horizontalHelper!!.getLayoutManager() !== layoutManager) {
            horizontalHelper = LayoutOrientationHelper.createHorizontal(layoutManager)
        }
        return horizontalHelper!!
    }

}
