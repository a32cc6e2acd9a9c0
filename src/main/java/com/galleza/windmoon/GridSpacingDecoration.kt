package com.galleza.windmoon

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the cells of a grid of [spanCount] columns: [horizontalDp] between columns, [verticalDp]
 * between rows, none at the outer edges.
 */
class GridSpacingDecoration(
    private val spanCount: Int,
    private val horizontalDp: Int,
    private val verticalDp: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val column = position % spanCount
        val spacing = dpToPx(horizontalDp)
        // Each cell gives up the same total width, so the columns stay equal.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        if (position >= spanCount) outRect.top = dpToPx(verticalDp)
    }
}
