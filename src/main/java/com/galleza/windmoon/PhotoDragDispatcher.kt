/*
 * Coordinates drag-to-reorder for items shown in a RecyclerView. init wires a
 * DragItemTouchCallback and DragSwipeHelper to the list and must run once before the other
 * methods, since most fields are lateinit. attachViewHolder gives the holder to the ParentView and
 * starts the helper's drag. tryMoveItem asks the DragPositionProvider whether a move is allowed,
 * then reorders the backing list and the adapter. release clears the capture and refreshes the
 * adapter.
 */
package com.galleza.windmoon

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.view.drag_photo.ParentView
import java.util.ArrayList

open class PhotoDragDispatcher<T> {

    private var initialized = false
    private lateinit var mContext: Context
    private var container: ViewGroup? = null
    private lateinit var mParentView: ParentView
    private lateinit var mTouchCallBack: DragItemTouchCallback<T>
    private lateinit var photoView: RecyclerView
    private var items: ArrayList<T>?
    private lateinit var mItemTouchHelper: DragSwipeHelper
    private lateinit var mPosProvider: DragPositionProvider

    init {
        MethodTracer.enter(5602)
        items = ArrayList()
        MethodTracer.exit(5602)
    }

    fun init(parentView: ParentView, ctx: Context, photoRecyclerView: RecyclerView,
             list: ArrayList<T>, posProvider: DragPositionProvider) {
        MethodTracer.enter(5581)
        // A second call throws IllegalArgumentException before any field is reassigned or the
        // helper is attached again.
        checkNotInitialized()
        this.initialized = true
        this.mParentView = parentView
        this.mContext = ctx
        this.mTouchCallBack = DragItemTouchCallback(ctx, this)
        this.photoView = photoRecyclerView
        this.mItemTouchHelper = DragSwipeHelper(mTouchCallBack)
        this.mItemTouchHelper.attachToRecyclerView(photoRecyclerView)
        // The caller's list object is kept, so moves made here reorder the caller's data too.
        this.items = list
        this.mPosProvider = posProvider
        MethodTracer.exit(5581)
    }

    private fun checkNotInitialized() {
        MethodTracer.enter(5584)
        if (initialized) {
            val e = IllegalArgumentException("Dispatcher has been init")
            // The exit is recorded before throwing, so this enter still has a matching exit.
            MethodTracer.exit(5584)
            throw e
        }
        MethodTracer.exit(5584)
    }

    fun attachViewHolder(viewHolder: BaseViewHolder) {
        MethodTracer.enter(5592)
        // When container is set, a new full-size ParentView replaces the one given to init and is
        // added to that container.
        if (container != null) {
            this.mParentView = ParentView(mContext)
            mParentView.layoutParams = FrameLayout.LayoutParams(-1, -1)
            container!!.addView(mParentView)
        }
        this.mTouchCallBack.setOnDrawListener(mParentView)
        this.mParentView.captureItem(viewHolder)
        this.mItemTouchHelper.startDrag(viewHolder)
        MethodTracer.exit(5592)
    }

    open fun moveItem(from: Int, to: Int) {
        MethodTracer.enter(5595)
        // Removing and then inserting shifts the indices: moving 0 to 2 in [A,B,C] gives [B,C] and
        // then [B,C,A], which matches notifyItemMoved(0, 2).
        val removedItem = items?.removeAt(from)
        removedItem?.run { items?.add(to, this) }
        photoView.adapter?.notifyItemMoved(from, to)
        MethodTracer.exit(5595)
    }

    open fun release() {
        MethodTracer.enter(5599)
        mParentView.clearCapture()
        container?.removeView(mParentView)
        mTouchCallBack.clearDrawListener()
        // A full refresh rebinds every row once the drag overlay is gone.
        photoView.adapter?.notifyDataSetChanged()
        MethodTracer.exit(5599)
    }

    open fun onSelectionChanged(position: Int) {}

    open fun tryMoveItem(from: Int, to: Int): Boolean {
        MethodTracer.enter(5600)
        // Equal positions are not a move, so this returns false without asking the provider.
        if (from == to) {
            MethodTracer.exit(5600)
            return false
        }
        // The provider's answer is also the return value, so a refused move leaves the list and
        // the adapter untouched.
        val canMove = mPosProvider.canMove(from, to)
        if (canMove) {
            moveItem(from, to)
        }
        MethodTracer.exit(5600)
        return canMove

    }
}
