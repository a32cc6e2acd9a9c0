package com.galleza.windmoon

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.model.UserRecommendBean

/**
 * Lists recommended users. An entry whose id is not above 0 is drawn with the empty-view holder
 * instead of a user row.
 */
class RecommendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<UserRecommendBean>

    init {
        MethodTracer.enter(10741)
        items = ArrayList()
        MethodTracer.exit(10741)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTracer.enter(10726)
        // The -1 view type comes from getItemViewType for ids of 0 or less. Every other type
        // inflates a user row.
        val holder: RecyclerView.ViewHolder = when (viewType) {
            -1 -> EmptyViewHolder.FACTORY.createHolder(parent)
            else -> UserViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_discover_recommend, parent, false)
            )
        }
        MethodTracer.exit(10726)
        return holder
    }

    fun getItemsRange(start: Int, end: Int): List<UserRecommendBean> {
        MethodTracer.enter(10727)
        // Invalid or empty ranges give an empty list instead of throwing. For example, start=2,
        // end=2 gives empty. The result is a subList view over items, not a copy.
        val range = if (start >= 0 && end <= itemCount && start < end) {
            items.subList(start, end)
        } else {
            emptyList()
        }
        MethodTracer.exit(10727)
        return range
    }

    /**
     * Returns the backing list itself, so callers see later updates.
     */
    fun getItems(): List<UserRecommendBean> = items

    override fun getItemCount(): Int {
        MethodTracer.enter(10731)
        val size = items.size
        MethodTracer.exit(10731)
        return size
    }

    override fun getItemViewType(position: Int): Int {
        MethodTracer.enter(10733)
        // The placeholder from UserRecommendBean.empty() is expected to land here as -1. Only ids
        // above 0 count as users.
        val type = if (items[position].id > 0) 0 else -1
        MethodTracer.exit(10733)
        return type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTracer.enter(10735)
        // Binding happens only for attached holders. A holder that is not yet attached is bound
        // later by onViewAttachedToWindow.
        if (!holder.itemView.isAttachedToWindow) {
            MethodTracer.exit(10735)
            return
        }
        onViewAttachedToWindow(holder)
        MethodTracer.exit(10735)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        MethodTracer.enter(10737)
        // adapterPosition is negative when the holder has no valid position. The index is checked
        // before items is read.
        if (holder.adapterPosition < 0 || holder.adapterPosition >= itemCount) {
            MethodTracer.exit(10737)
            return
        }
        if (holder is UserViewHolder) {
            holder.bind(items[holder.adapterPosition])
        }
        MethodTracer.exit(10737)
    }

    /**
     * With refresh, replaces all items; otherwise appends. When hasMore is false, one placeholder
     * follows the new items and is counted in the inserted range. For example, 10 old items plus 5
     * new with hasMore=false inserts 6 at position 10. Returns true only when items ends up empty,
     * which cannot happen when hasMore is false.
     */
    fun updateItems(list: List<UserRecommendBean>, refresh: Boolean, hasMore: Boolean): Boolean {
        MethodTracer.enter(10739)
        val oldSize = items.size
        if (refresh) {
            items.clear()
        }
        items.addAll(list)
        var newItemCount = list.size
        if (!hasMore) {
            newItemCount++
            items.add(UserRecommendBean.empty())
        }
        if (refresh) {
            notifyDataSetChanged()
        } else {
            notifyItemRangeInserted(oldSize, newItemCount)
        }
        val isEmpty = items.size <= 0
        MethodTracer.exit(10739)
        return isEmpty
    }

}
