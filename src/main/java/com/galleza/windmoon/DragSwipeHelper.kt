package com.galleza.windmoon

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** The photo wall's item touch helper, whose callback gives its swipe threshold in pixels. */
class DragSwipeHelper(callback: Callback) : ItemTouchHelper(callback) {
    abstract class Callback : ItemTouchHelper.Callback() {
        /** How far, in pixels, an item must be swiped before it counts as swiped. */
        abstract fun getSwipeThreshold(): Int

        override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float =
            getSwipeThreshold().toFloat() / viewHolder.itemView.width.coerceAtLeast(1)
    }
}

