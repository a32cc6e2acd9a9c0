/*
 * Lets a subclass's list sit in a RecyclerView between one optional header row and one optional
 * footer row. All header views share a single row, held by a vertical LinearLayout, and all footer
 * views share another. So the item count is the real count plus 0 or 1 for each of the two.
 * getItemViewType gives the first position to the header and the position just after the real
 * items to the footer. Binding and detach callbacks reach the subclass with the position shifted
 * back by the header count.
 */
package com.galleza.windmoon

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * 可添加[Header][footer]的通用[RecyclerView.Adapter]
 */
abstract class BaseHeaderFooterAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    //添加的Header和Footer的View们
    private val headers: ArrayList<View> = ArrayList()
    private val footers: ArrayList<View> = ArrayList()
    //操作HeaderView和FooterView的方法
    /**
     * 添加Header view
     * @param header Header View
     */
    fun addHeader(header: View) {
        // No change notification is sent here, so callers must refresh the adapter before a new
        // first header adds its row.
        headers.add(header)
    }

    /**
     * header view是否是当前中已存在的
     * @param header Header View
     * @return 若True 当前adapter中已存在该view, false 不存在该view
     */
    operator fun contains(header: View): Boolean {
        return headers.contains(header)
    }

    /**
     * 删除Header view
     * @param header Header View
     */
    fun removeHeader(header: View) {
        // Removes only the first matching view and does nothing if the view is absent.
        headers.remove(header)
    }

    /**
     *
     * @param footer Footer View
     */
    fun addFooter(footer: View) {
        footers.add(footer)
    }

    /**
     *
     * @param footer Footer View
     * @return 若True 当前adapter中已存在该view, false 不存在该view
     */
    fun containsFooter(footer: View): Boolean {
        return footers.contains(footer)
    }

    /**
     *
     * @param footer Footer View
     */
    fun removeFooter(footer: View) {
        footers.remove(footer)
    }

    fun getHeaderCount(): Int {
        // All headers share one row (a single HeaderViewHolder), so this is 0 or 1 however many
        // views are added.
        return if (headers.isNotEmpty()) 1 else 0
    }

    /**
     * Like getHeaderCount, this is 0 or 1 however many footer views are added.
     */
    fun getFooterCount(): Int {
        return if (footers.isNotEmpty()) 1 else 0
    }

    //是否是HeaderPosition
    fun isHeaderPosition(position: Int): Boolean {
        // With no headers, position 0 is a real item, so the header check fails even at 0.
        return headers.isNotEmpty() && position == 0
    }

    //是否是FooterPosition
    fun isFooterPosition(position: Int): Boolean {
        // For example, 5 real items with a header puts the footer at position 6, and without a
        // header at position 5.
        return footers.isNotEmpty() && position == getRealItemCount() + getHeaderCount()
    }

    //将原始position转换成方法调用者认为的position，可以调用onBindViewHolder
    private fun toRealPosition(position: Int): Int {
        // For example, with a header, adapter position 3 becomes real position 2.
        return position - getHeaderCount()
    }

    override fun getItemCount(): Int {
        // For example, 5 real items with both rows gives 7.
        return getHeaderCount() + getRealItemCount() + getFooterCount()
    }

    override fun getItemViewType(position: Int): Int {
        return if (isHeaderPosition(position)) {
            HEADER_TYPE
        } else if (isFooterPosition(position)) {
            FOOTER_TYPE
        } else {
            // The subclass receives the adapter position as is, not shifted by the header.
            getRealItemViewType(position)
        }
    }

    /**
     *
     * @param position RecyclerView 当前实际的postion
     * @return 该position对应item的viewType
     */
    abstract fun getRealItemViewType(position: Int): Int

    abstract fun onCreateRealViewHolder(parent: ViewGroup?, viewType: Int): T

    /**
     * 具体子类需要对onBindViewHolder自行重写
     * 用这个替代
     *
     * @param position 去掉header后的位置
     */
    abstract fun onBindRealViewHolder(holder: T, position: Int)

    /**
     * 这里需要根据具体的业务返回数据源的大小
     */
    abstract fun getRealItemCount(): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // HEADER_TYPE and FOOTER_TYPE (-100 and -200) are checked first, so subclass view types
        // must avoid these values.
        when (viewType) {
            HEADER_TYPE -> {
                val headerLayout = LinearLayout(parent.context)
                headerLayout.orientation = LinearLayout.VERTICAL
                return HeaderViewHolder(headerLayout, headers)
            }
            FOOTER_TYPE -> {
                val footerLayout = LinearLayout(parent.context)
                footerLayout.orientation = LinearLayout.VERTICAL
                // Footers reuse the HeaderViewHolder class, given the footer list instead of the
                // header list.
                return HeaderViewHolder(footerLayout, footers)
            }
            else -> return onCreateRealViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both header and footer rows end here, and the subclass is never asked to bind them.
        if (holder is HeaderViewHolder) {
            holder.refreshHeaders()
            return
        }
        // The cast is unchecked, so any holder that is not a HeaderViewHolder must come from
        // onCreateRealViewHolder.
        onBindRealViewHolder(holder as T, toRealPosition(position))
    }

    /**
     * 当前ViewHolder被从Window中分离时,交给了子类来实现
     *
     * @param position 子类真实position
     */
    open fun onViewDetachedFromRealHolder(holder: T, position: Int) {}
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Header and footer rows are not forwarded to onViewDetachedFromRealHolder.
        if (holder is HeaderViewHolder) {
            return
        }
        onViewDetachedFromRealHolder(holder as T, toRealPosition(holder.adapterPosition))
    }

    companion object {
        //ViewHolder中item的类型定义
        private const val HEADER_TYPE = -100
        private const val FOOTER_TYPE = -200
    }
}
