/*
 * Passes ItemTouchHelper's drag and swipe callbacks on to methods with the feed's own names.
 * Control runs from ItemTouchHelper into the overrides in XI_2, which forward to K0,
 * handleMessage, XI and K0$XI. The open ones among these call the base Callback behaviour by
 * default. Each list row gets the same movement flags, built from the two directions fixed at
 * construction.
 */
package com.galleza.windmoon

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** ItemTouchHelper under the name the voice card feed uses; [XI] attaches it to a list. */
class changeMenuMode(callback: handleMessage) : ItemTouchHelper(callback) {

    /**
     * Passing null detaches the helper from the list it was attached to.
     */
    fun XI(recyclerView: RecyclerView?) = attachToRecyclerView(recyclerView)

    /** ItemTouchHelper.Callback. */
    abstract class handleMessage : ItemTouchHelper.Callback()

    /**
     * A callback with fixed drag and swipe directions (like ItemTouchHelper.SimpleCallback) whose
     * callbacks carry the feed's names: K0 = onMove, handleMessage = onSwiped, XI = onChildDraw,
     * K0(Float) = getSwipeEscapeVelocity, K0$XI = getSwipeThreshold.
     */
    abstract class XI_2(private val dragDirs: Int, private val swipeDirs: Int) : handleMessage() {

        // The result of this method becomes onMove's result, which tells ItemTouchHelper whether
        // the dragged item moved to target's place.
        abstract fun K0(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean

        abstract fun handleMessage(viewHolder: RecyclerView.ViewHolder, direction: Int)

        open fun XI(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float,
                    actionState: Int, isCurrentlyActive: Boolean) {
            // Default drawing runs only for a non-null holder; a null holder draws nothing.
            if (viewHolder != null) super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }

        // Unless overridden, this returns Callback's default escape velocity.
        open fun K0(f: Float): Float = super.getSwipeEscapeVelocity(f)

        // Unless overridden, this returns Callback's default swipe threshold.
        open fun `K0$XI`(viewHolder: RecyclerView.ViewHolder): Float = super.getSwipeThreshold(viewHolder)

        // The flags do not depend on the holder, so every row can be dragged and swiped the same
        // ways.
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            makeMovementFlags(dragDirs, swipeDirs)

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) =
            K0(recyclerView, viewHolder, target)

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = handleMessage(viewHolder, direction)

        override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float,
                                 dY: Float, actionState: Int, isCurrentlyActive: Boolean) =
            XI(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        override fun getSwipeEscapeVelocity(defaultValue: Float) = K0(defaultValue)

        override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder) = `K0$XI`(viewHolder)
    }
}
