package com.galleza.windmoon

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A pager adapter that repeats its items getLoopFactor() times, so a banner can keep paging in
 * either direction. Pager positions map to items modulo the item count; a single item does not
 * loop. A click on a page reports the item's real position.
 */
abstract class LoopPagerAdapter<T> : PagerAdapter() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    var onItemClickListener: OnItemClickListener? = null

    protected val items = ArrayList<T>()

    abstract fun getLoopFactor(): Int

    /** Builds the page for the item at realPosition. */
    protected abstract fun createView(container: ViewGroup, realPosition: Int): View

    fun setItems(list: List<T>?) {
        items.clear()
        if (list != null) items.addAll(list)
        notifyDataSetChanged()
    }

    fun getDataList(): List<T> = ArrayList(items)

    fun getRealPosition(position: Int): Int = if (items.isEmpty()) 0 else position % items.size

    fun getItem(position: Int): T? = items.getOrNull(getRealPosition(position))

    override fun getCount(): Int = if (items.size > 1) items.size * getLoopFactor() else items.size

    /** The looped page count the auto-scroll wraps at. */
    fun getCount2(): Int = count

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val realPosition = getRealPosition(position)
        val view = createView(container, realPosition)
        view.setOnClickListener { onItemClickListener?.onItemClick(it, realPosition) }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    // Pages are rebuilt when the items change.
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
