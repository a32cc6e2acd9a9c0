/*
 * Draws a scaled snapshot of a dragged RecyclerView item on top of this layout's children. As the
 * drag callback's draw listener, onDraw moves the snapshot by calling setBitmap, which works out
 * the target rectangle and asks for a redraw. dispatchDraw then paints the bitmap into that
 * rectangle. captureItem must store a bitmap first, or nothing is drawn, and clearCapture frees it
 * when the drag ends.
 */
package com.galleza.soulmatch.view.drag_photo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.galleza.windmoon.DragItemTouchCallback
import com.galleza.windmoon.BaseViewHolder
import com.galleza.windmoon.ViewCaptureUtils
import com.galleza.windmoon.MethodTrace

class ParentView : FrameLayout, DragItemTouchCallback.DrawListener {
    private val bounds = Rect()
    private val location = IntArray(2)


    /**
     * Returns the same array that onDraw fills with the RecyclerView's window position, so callers
     * always see the latest value.
     */
    val ints: IntArray
        get() = location

    private var cachedBitmap: Bitmap? = null

    constructor(context: Context) : super(context) {
        MethodTrace.enter(5586)
        MethodTrace.exit(5586)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        MethodTrace.enter(5589)
        MethodTrace.exit(5589)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        MethodTrace.enter(5591)
        MethodTrace.exit(5591)
    }

    override fun dispatchDraw(canvas: Canvas) {
        MethodTrace.enter(5569)
        // The snapshot is painted after the children so it sits on top of them, and the whole
        // bitmap is stretched into bounds. A recycled bitmap is skipped, so it is never drawn.
        super.dispatchDraw(canvas)
        cachedBitmap?.let {
            if (!it.isRecycled) {
                canvas.drawBitmap(it, null, bounds, null)
            }
        }
        MethodTrace.exit(5569)
    }

    fun captureItem(viewHolder: BaseViewHolder) {
        MethodTrace.enter(5573)
        // The old snapshot is recycled before it is replaced, which frees its pixels; bounds stays
        // as it was until setBitmap runs.
        if (cachedBitmap != null && cachedBitmap?.isRecycled == false) {
            cachedBitmap?.recycle()
        }
        cachedBitmap = ViewCaptureUtils.captureView(viewHolder.itemView, 0)
        MethodTrace.exit(5573)
    }


    fun setBitmap(bitmap: Bitmap, l: Float, t: Float, x: Float, y: Float) {
        MethodTrace.enter(5576)
        cachedBitmap = bitmap
        // The margin is 5% of the width on each side, and it is added to the height as well. Width
        // 200, height 100, l=50, t=30, x=y=0 gives a margin of 10 and bounds (40,20,260,140).
        val inflate = bitmap.width * 0.1f * 0.5f
        val leftTmp = l + x
        val topTmp = t + y
        bounds.set(
            (leftTmp - inflate).toInt(),
            (topTmp - inflate).toInt(),
            (leftTmp + bitmap.width + inflate).toInt(),
            (topTmp + bitmap.height + inflate).toInt()
        )
        invalidate()
        MethodTrace.exit(5576)
    }

    fun clearCapture() {
        MethodTrace.enter(5579)
        bounds.setEmpty()
        if (cachedBitmap != null) {
            if (cachedBitmap?.isRecycled == false) {
                cachedBitmap?.recycle();
            }
            cachedBitmap = null;
        }
        MethodTrace.exit(5579)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        MethodTrace.enter(5585)
        val left = viewHolder.itemView.left.toFloat()
        val top = viewHolder.itemView.top.toFloat()
        parent.getLocationInWindow(location)
        cachedBitmap?.let {
            // The item's position plus the drag offset is moved by the RecyclerView's x and y
            // inside this layout.
            setBitmap(it, left + dX, top + dY, parent.x, parent.y)
        }
        MethodTrace.exit(5585)
    }
}
