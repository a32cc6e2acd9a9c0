package com.galleza.soulmatch.link.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RollScreenLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ViewFlipper(context, attrs) {
    /**
     * Assigning an adapter hands it this layout's data-change callback and starts flipping, so
     * data added later can restart flipping if it has stopped.
     */
    var adapter: RollScreenAdapter<*>? = null
        set(value) {
            field = value
            value?.dataChangeListener = dataChangesListener
            startFlipping()
        }

    /**
     * Default callback given to the adapter; it restarts flipping only when flipping is not
     * already running.
     */
    var dataChangesListener: () -> Unit = {
        if (isFlipping.not()) {
            startFlipping()
        }
    }
        set(value) {
            field = value
        }

    /**
     * Each flip takes the next queued item from the adapter instead of cycling through the
     * existing children, then appends that holder's view and shows it.
     */
    override fun showNext() {
        val holder = adapter?.obtainHolder(this)

        // This is checked after the poll, so emptyListener fires when the last queued item is
        // taken, while that item is still shown. It fires again on every later flip while the
        // queue stays empty.
        if (adapter!= null && adapter!!.count == 0) {
            adapter?.emptyListener?.invoke()
        }
        // With nothing queued, no view is added and the current child stays on screen.
        if (holder != null) {
            addView(holder.itemView)
            super.showNext()
        }
    }

    class ViewHolder(val itemView: View) {
        private val views = SparseArray<View>()

        class ClickListener(private val action: () -> Unit) : View.OnClickListener {
            override fun onClick(view: View) {
                if (view.shouldThrottle()) return
                // The action runs in a coroutine on the main dispatcher, and throttled clicks are
                // dropped.
                GlobalScope.launch(Dispatchers.Main) { action.invoke() }.attachNodeHost(view)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    abstract class RollScreenAdapter<T> {
        /**
         * Counts items still waiting to be shown, not items already displayed.
         */
        val count: Int
            get() = pending.size
        private val pending = LinkedList<T>()
        /**
         * Holds at most two holders per item type, swapped on each take, so one holder can stay on
         * screen while the other is rebound.
         */
        private val cache = SparseArray<Pair<ViewHolder?, ViewHolder?>>()

        var dataChangeListener: (() -> Unit)? = null
        var emptyListener: (() -> Unit)? = null

        abstract fun createView(parent: ViewGroup, type: T): View?

        abstract fun bindView(data: T, holder: ViewHolder)

        //选择数据类型用作不同内容视图显示
        open fun getItemType(data: T) = 0

        private fun createHolder(parent: ViewGroup, type: T): ViewHolder? {
            val view = createView(parent, type)
            if (view != null) {
                return ViewHolder(view)
            }
            return null
        }

        /**
         * Swaps the pair and returns its second slot. For example, with holders A and B of one
         * type, (A,null) returns null and leaves (null,A). Once B is created and stored, the pair
         * is (B,A), and later takes return A, then B, then A.
         */
        private fun takeFromCache(type: Int): ViewHolder? {
            if (cache[type] == null) return null
            cache[type].apply {
                val cur = first
                val next = second
                cache.put(type, next to cur)
                return next
            }
        }

        /**
         * Puts the new holder in the first slot and keeps whatever was in the second slot.
         */
        private fun putToCache(type: Int, holder: ViewHolder?) {
            if (cache[type] == null) {
                cache.put(type, holder to null)
            } else {
                cache[type].let { (_, old) ->
                    cache.put(type, holder to old)
                }
            }
        }

        fun addData(data: List<T>) {
            pending.addAll(data)
            dataChangeListener?.invoke()
        }

        /**
         * Reused views are detached from their current parent before rebinding so that showNext
         * can add them again. Returns null when the queue is empty or createView returns null.
         */
        fun obtainHolder(parent: ViewGroup): ViewHolder? {
            if (pending.isEmpty()) return null

            val pop = pending.poll()
            val type = getItemType(pop)
            val holder = takeFromCache(type) ?: createHolder(parent, pop).also {
                putToCache(type, it)
            }
            if (holder != null) {
                holder.itemView.parent?.let {
                    (it as ViewGroup).removeView(holder.itemView)
                }
                bindView(pop, holder)
            }
            return holder
        }
    }
}
