package com.galleza.soulmatch.view.recyclerview.gridpager.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

/**
 * A page indicator for a RecyclerView that pages a grid sideways: each page is pageColumn columns
 * of the grid's rows (span count). The current page follows the list when its scrolling settles.
 */
abstract class BasePageIndicator @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    protected var mRecyclerView: RecyclerView? = null

    protected var mCurrentPage: Int = 0

    private var pageColumn: Int = 1

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.width > 0) {
                setCurrentItem(recyclerView.computeHorizontalScrollOffset() / recyclerView.width)
            }
        }
    }

    fun setPageColumn(column: Int) {
        pageColumn = max(1, column)
        refresh()
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        mRecyclerView?.removeOnScrollListener(scrollListener)
        mRecyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
        refresh()
    }

    fun getPageCount(): Int {
        val itemCount = mRecyclerView?.adapter?.itemCount ?: return 0
        val rows = (mRecyclerView?.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val columns = (itemCount + rows - 1) / rows
        return (columns + pageColumn - 1) / pageColumn
    }

    fun setCurrentItem(page: Int) {
        mCurrentPage = max(0, page)
        invalidate()
    }

    /** Re-reads the page count after the list changed. */
    fun refresh() {
        val count = getPageCount()
        if (mCurrentPage >= count) mCurrentPage = max(0, count - 1)
        requestLayout()
        invalidate()
    }
}
