/*
 * Lists recommended users, followed by a footer row while more pages remain; that footer is a
 * UserRecommendBean.empty entry whose non-positive id maps to view type -1. updateItems replaces
 * or appends pages and sends matching change notifications, and rows are bound at bind time or on
 * attach.
 */
package com.galleza.windmoon

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galleza.soulmatch.R
import com.galleza.soulmatch.model.UserRecommendBean

class RecommendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: MutableList<UserRecommendBean> = mutableListOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType != -1) {
            val contentView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_discover_list, parent, false)
            DiscoverUserListItemViewHolder(contentView)
        } else {
            FooterViewHolder.create(parent)
        }
    }

    fun getItemsRange(startPos: Int, endPos: Int): List<UserRecommendBean> {
        // Returns a view of items over [startPos, endPos), or an empty list for bad ranges; (2, 5)
        // on 10 items gives 3 entries, the placeholder included if it falls inside.
        if (startPos < 0
            || endPos > this.itemCount
            || startPos >= endPos
        ) {
            return emptyList()
        }
        return items.subList(startPos, endPos)
    }

    override fun getItemCount(): Int = items.size
    override fun getItemViewType(position: Int): Int {
        return if (items[position].id > 0) 0 else -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding waits for attachment; an already attached holder binds now through the same path
        // as onViewAttachedToWindow.
        if (!holder.itemView.isAttachedToWindow) return
        onViewAttachedToWindow(holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Holders with no current position report -1 here and are skipped.
        if (holder.adapterPosition !in 0 until itemCount) return
        when (holder) {
            is DiscoverUserListItemViewHolder -> {
                holder.bind(items[holder.adapterPosition])
            }
        }
    }

    /**
     * @param isRefresh 是否第一页
     * @return 当前adapter的数据是否为空
     */
    fun updateItems(list: List<UserRecommendBean>, isRefresh: Boolean, isLastPage: Boolean): Boolean {
        var oldListSize = items.size
        if (isRefresh) {
            items.clear()
        } else if (oldListSize > 0 && items[oldListSize - 1].id <= 0) {
            // the previous page's placeholder gives way to this page's rows
            items.removeAt(--oldListSize)
            notifyItemRemoved(oldListSize)
        }

        items += list
        var newListSize = list.size
        // a placeholder item shows the footer while more pages remain
        if (!isLastPage) {
            newListSize++
            items += UserRecommendBean.empty
        }
        if (isRefresh) {
            notifyDataSetChanged()
        } else {
            // With 10 rows plus a placeholder and a non-last page of 5: the placeholder is removed
            // at 10, then 5 rows and a new placeholder give the inserted range (10, 6).
            notifyItemRangeInserted(oldListSize, newListSize)
        }
        // Only true when nothing is held, not even a placeholder.
        return items.size <= 0
    }
}
