/*
 * Turns a RecyclerView into a horizontal carousel. A LinearSnapHelper settles the item nearest the
 * center, and side padding lets the end items reach it. Each item's offset from the center, in
 * item widths, drives the transformer and the scroll callbacks. The current position changes only
 * when a layout or a scroll ends idle; item-changed listeners hear of each new position, and
 * scroll-state listeners get the start, progress and end of a gesture measured against it.
 */
package com.galleza.soulmatch.view.discretescrollview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.galleza.windmoon.ItemTransformer
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * A horizontal list whose items snap to its center. The centered item is the current one; an
 * [ItemTransformer] is applied to every visible item by its distance from the center.
 */
class DiscreteScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val scrollStateChangeListeners = ArrayList<ScrollStateChangeListener<ViewHolder>>()
    private val onItemChangedListeners = ArrayList<OnItemChangedListener<ViewHolder?>>()
    private var itemTransformer: ItemTransformer? = null
    /**
     * Default 1: items more than one width from the center are transformed as if exactly one width
     * away.
     */
    private var clampTransformProgressAfter = 1
    /**
     * Stays NO_POSITION until a layout or scroll ends idle with a centered child, so scroll
     * callbacks before then get no current holder.
     */
    private var currentPosition = NO_POSITION

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Lets the items draw inside the side padding that onLayout adds.
        clipToPadding = false
        LinearSnapHelper().attachToRecyclerView(this)
        addOnScrollListener(ScrollListener())
    }

    fun setItemTransformer(transformer: ItemTransformer) {
        itemTransformer = transformer
        applyItemTransformToChildren()
    }

    /** Items farther than [itemCount] items from the center are transformed as if they were that far. */
    fun setClampTransformProgressAfter(itemCount: Int) {
        clampTransformProgressAfter = itemCount
        applyItemTransformToChildren()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewHolder> addScrollStateChangeListener(listener: ScrollStateChangeListener<T>) {
        // Stored with T erased, so the caller must make sure the adapter's holders are of type T,
        // or the listener fails when called.
        scrollStateChangeListeners.add(listener as ScrollStateChangeListener<ViewHolder>)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewHolder?> addOnItemChangedListener(listener: OnItemChangedListener<T>) {
        onItemChangedListeners.add(listener as OnItemChangedListener<ViewHolder?>)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The first and last items can reach the center too.
        val child = getChildAt(0)
        if (child != null) {
            // Takes the first child's width as every item's: a width of 1080 and an item of 600
            // give 240 on each side; an item wider than the view gives 0.
            val side = max(0, (width - child.width) / 2)
            // setPadding requests another layout, so it is called only when the padding differs.
            if (paddingLeft != side || paddingRight != side) {
                setPadding(side, paddingTop, side, paddingBottom)
            }
        }
        applyItemTransformToChildren()
        // During a scroll, the current item is left for the scroll listener to settle.
        if (scrollState == SCROLL_STATE_IDLE) {
            updateCurrentItem()
        }
    }

    private fun offsetOf(child: View): Float {
        val center = (paddingLeft + (width - paddingRight)) / 2f
        val childCenter = (child.left + child.right) / 2f
        // Offset in item widths: a center of 540, a child center of 840 and a width of 600 give
        // 0.5; a zero-width child is measured as if 1 pixel wide.
        val size = if (child.width > 0) child.width.toFloat() else 1f
        return (childCenter - center) / size
    }

    private fun centerChild(): View? {
        var best: View? = null
        var bestOffset = Float.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val offset = abs(offsetOf(child))
            // Only a strictly smaller offset wins, so on a tie the earlier child is kept; with no
            // children, null is returned.
            if (offset < bestOffset) {
                bestOffset = offset
                best = child
            }
        }
        return best
    }

    private fun applyItemTransformToChildren() {
        val transformer = itemTransformer ?: return
        val clamp = clampTransformProgressAfter.toFloat()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // With a clamp of 1, an offset of 2.3 becomes 1 and -0.4 stays -0.4.
            transformer.onScrolled(child, min(max(-clamp, offsetOf(child)), clamp))
        }
    }

    private fun updateCurrentItem() {
        val child = centerChild() ?: return
        val holder = getChildViewHolder(child)
        val position = holder.adapterPosition
        // A holder with no adapter position, or with the same position as before, notifies no one.
        if (position == NO_POSITION || position == currentPosition) return
        currentPosition = position
        onItemChangedListeners.forEach { it.onCurrentItemChanged(holder, position) }
    }

    private inner class ScrollListener : OnScrollListener() {
        private var scrolling = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val holder = currentHolder()
            // A drag followed by settling passes through two non-idle states; the flag makes
            // onScrollStart fire once for the whole gesture.
            if (newState != SCROLL_STATE_IDLE && !scrolling) {
                scrolling = true
                if (holder != null) {
                    // No start is reported when the current item is not laid out.
                    scrollStateChangeListeners.forEach { it.onScrollStart(holder, currentPosition) }
                }
            } else if (newState == SCROLL_STATE_IDLE && scrolling) {
                scrolling = false
                // The current item is updated before onScrollEnd, so the end callback reports the
                // item the list settled on.
                updateCurrentItem()
                val current = currentHolder()
                if (current != null) {
                    scrollStateChangeListeners.forEach { it.onScrollEnd(current, currentPosition) }
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            applyItemTransformToChildren()
            val holder = currentHolder() ?: return
            // Negative while the next item moves toward the center, positive for the previous one.
            val progress = min(max(-1f, offsetOf(holder.itemView)), 1f)
            // currentPosition changes only when scrolling ends, so in a long fling progress stays
            // clamped at ±1 against the starting item; newHolder is null when the neighbour is not
            // laid out or lies past either end.
            val newPosition = if (progress < 0) currentPosition + 1 else currentPosition - 1
            val newHolder = findViewHolderForAdapterPosition(newPosition)
            scrollStateChangeListeners.forEach {
                it.onScroll(progress, currentPosition, newPosition, holder, newHolder)
            }
        }
    }

    private fun currentHolder(): ViewHolder? =
        if (currentPosition == NO_POSITION) null else findViewHolderForAdapterPosition(currentPosition)

    interface ScrollStateChangeListener<T : ViewHolder> {
        fun onScrollStart(currentItemHolder: T, adapterPosition: Int)

        fun onScrollEnd(currentItemHolder: T, adapterPosition: Int)

        /**
         * [scrollPosition] runs from 0 to -1 toward the next item and from 0 to 1 toward the
         * previous one; [currentPosition] and [newPosition] are the adapter positions.
         */
        fun onScroll(scrollPosition: Float, currentPosition: Int, newPosition: Int, currentHolder: T?, newCurrent: T?)
    }

    interface OnItemChangedListener<T : ViewHolder?> {
        fun onCurrentItemChanged(viewHolder: T, adapterPosition: Int)
    }
}
