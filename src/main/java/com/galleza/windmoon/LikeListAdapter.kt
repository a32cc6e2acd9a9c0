/*
 * Supplies the like-list rows for a header/footer RecyclerView adapter. The base class asks for
 * real counts, types, holders and bindings, and these delegate to createHolder and bindItem. Each
 * bean is passed with both listeners to LikeViewHolder.bind. replaceItems swaps the whole list
 * with a full refresh, while appendItems adds to the end and notifies only the new range.
 */
package com.galleza.windmoon

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.CardLikeBean

class LikeListAdapter : BaseHeaderFooterAdapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<CardLikeBean>()

    /**
     * bindItem reads these fields when each row binds, so a listener set later reaches only rows
     * bound after that.
     */
    var itemEventListener: ((Int, Int) -> Unit)? = null
    var itemClickListener: ((Int) -> Unit)? = null

    override fun getRealItemCount(): Int = items.size

    override fun getRealItemViewType(i: Int): Int {
        // A single view type means every holder is a LikeViewHolder, which the cast in
        // onBindRealViewHolder relies on.
        return 1
    }

    override fun onCreateRealViewHolder(viewGroup: ViewGroup?, type: Int): RecyclerView.ViewHolder {
        // Throws if the base class ever passes a null parent.
        return createHolder(viewGroup!!, type)
    }

    override fun onBindRealViewHolder(recyclerViewHolder: RecyclerView.ViewHolder, i: Int) {
        bindItem(recyclerViewHolder as LikeViewHolder, i)
    }

    fun createHolder(viewGroup: ViewGroup, type: Int): LikeViewHolder {
        val viewHolder =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.item_like_list, viewGroup, false).let {
                    LikeViewHolder(it)
                }
        return viewHolder
    }

    fun bindItem(viewHolder: LikeViewHolder, i: Int) {
        val bean = items[i]
        viewHolder.bind(bean, itemClickListener, itemEventListener)
    }

    fun replaceItems(data: List<CardLikeBean>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun appendItems(data: List<CardLikeBean>) {
        // Example: with 10 items, appending 5 notifies an insert at position 10 with count 5.
        val originSize = items.size
        items.addAll(data)
        notifyItemRangeInserted(originSize, items.size - originSize)
    }
}
