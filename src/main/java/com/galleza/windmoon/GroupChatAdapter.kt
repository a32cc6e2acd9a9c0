/*
 * Shows group chat messages in a RecyclerView, with list updates diffed on a background executor,
 * so positions and counts always read the differ's current list. The sign of a view type marks
 * sent versus received messages. Holders come from GroupChatViewHolder's config keyed by that
 * type. Binding runs both on bind and on attach, because the bind path skips detached views.
 * Binding near the top of a long list can trigger a history load.
 */
package com.galleza.windmoon

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.view_holder.GroupChatViewHolder

class GroupChatAdapter(private val loadHistoryAction: (() -> Unit)? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val holderFactories = SparseArray<(GroupChatBean) -> Unit>()
    private val diffCallback = DiffCallback()
    private val asyncDiffer = ListDiffer<GroupChatBean>(AdapterUpdateCallback(this), DifferConfig.Builder<GroupChatBean>(diffCallback)
        .apply {
            setBackgroundThreadExecutor(DiffExecutors.executor.get())
        }.build())

    fun submitList(list: List<GroupChatBean>) {
        // Copying hands the differ a snapshot that later changes to the caller's list cannot alter
        // mid-diff.
        asyncDiffer.submitList(list.toList())
    }

    // Received messages use the negated view type
    override fun getItemViewType(position: Int): Int {
        return asyncDiffer.currentList[position].run {
            val type = type
            if (isSenderFlag()) type else -type
        }
    }

    override fun getItemCount(): Int {
        return asyncDiffer.currentList.size
    }

    fun createGroupChatViewHolder(parent: ViewGroup, viewType: Int): GroupChatViewHolder {
        // An unknown type, e.g. -3 with no entry, falls back to the Int.MAX_VALUE entry, which
        // must exist or the !! throws.
        return GroupChatViewHolder.getConfig()[viewType]?.create(parent)
            ?: GroupChatViewHolder.getConfig()[Int.MAX_VALUE]!!.create(parent)
    }

    fun bindHolderAt(holder: GroupChatViewHolder, position: Int) {
        // The first five positions of a list over 20 items request older history; e.g. position 3
        // of 25 triggers it, position 3 of 15 does not.
        if (position < 5 && asyncDiffer.currentList.size > 20) {
            loadHistoryAction?.invoke()
        }
        // Detached holders are bound later in onViewAttachedToWindow instead.
        if (!holder.itemView.isAttachedToWindow) {
            return
        }
        bindHolder(holder)
    }

    fun bindHolder(holder: GroupChatViewHolder) {
        if (holder.adapterPosition in 0 until itemCount) {
            asyncDiffer.currentList[holder.adapterPosition].let {
                // Clearing the flag lets the next diff treat this same item as unchanged unless it
                // is flagged again.
                it.isChange = false
                holder.bind(it, holderFactories)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createGroupChatViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolderAt(holder as GroupChatViewHolder, position)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        bindHolder(holder as GroupChatViewHolder)
    }

    class DiffCallback : DiffUtil.ItemCallback<GroupChatBean>() {
        override fun areItemsTheSame(oldItem: GroupChatBean, newItem: GroupChatBean): Boolean {
            return oldItem.msgId == newItem.msgId
        }

        // Items flagged as changed are always rebound
        override fun areContentsTheSame(oldItem: GroupChatBean, newItem: GroupChatBean): Boolean {
            return !newItem.isChange
        }
    }

    companion object
}
