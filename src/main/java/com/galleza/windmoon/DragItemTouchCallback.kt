/*
 * Drives drag and swipe feedback for RecyclerView items on behalf of an ItemMoveDispatcher.
 * Movement flags depend only on whether the layout manager is a grid, moves between holders of the
 * same view type go to the dispatcher, and a finished swipe reports the holder's position as a
 * selection change. In action state 1 the item is moved and faded here; in other states drawing
 * goes to an optional DrawListener and then to the base class. clearView undoes the fade and
 * releases the dispatcher.
 */
package com.galleza.windmoon

import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

@Suppress("TooManyFunctions")
class DragItemTouchCallback<T>(
        private val mContext: Context,
        private val mDispatcher: ItemMoveDispatcher<T>
) : DragSwipeHelper.Callback() {

    private var drawListener: DrawListener? = null

    override fun getMovementFlags(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return if (recyclerView.layoutManager is GridLayoutManager) {
            makeMovementFlags(
                    15,
                    0
            )
        } else {
            makeMovementFlags(
                    3,
                    48
            )
        }
    }

    // only items of the same view type can be swapped
    override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder): Boolean = if (source.itemViewType != target.itemViewType) {
        false
    } else mDispatcher.tryMoveItem(source.adapterPosition, target.adapterPosition)

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
    ) {
        // In this branch neither the listener nor the base class is called, so the translation and
        // alpha set here are the item's only visual change.
        if (actionState == 1) {
            // fade the item out while it is swiped away
            val alpha = 1 - abs(dX) / viewHolder.itemView.width
            viewHolder.itemView.alpha = alpha
            viewHolder.itemView.translationX = dX
        } else {
            // The listener runs before the base class draws, and only if one is set.
            drawListener?.onDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            super.onChildDraw(
                    c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive
            )
        }
    }

    override fun getSwipeThreshold(): Int = ScreenUtils.getScreenHeight(mContext)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        mDispatcher.onSelectionChanged(viewHolder.adapterPosition)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // The alpha lowered in onChildDraw must be restored because RecyclerView reuses item
        // views.
        viewHolder.itemView.alpha = 1f
        mDispatcher.release()
    }

    /**
     * Only one listener is kept, so a second call replaces the first.
     */
    fun setOnDrawListener(onDrawListener: DrawListener) {
        this.drawListener = onDrawListener
    }

    /**
     * After this call, onChildDraw stops forwarding draws outside action state 1.
     */
    fun clearDrawListener() {
        this.drawListener = null
    }

    companion object

    interface DrawListener {
        fun onDraw(
                canvas: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
        )
    }
}
