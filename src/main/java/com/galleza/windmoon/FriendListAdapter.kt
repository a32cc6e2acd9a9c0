/*
 * Adapter for a friend list that mixes two row layouts. Rows whose type equals
 * FriendListType.FOLLOWER.type use the fans layout with FriendFollowViewHolder, and all other rows
 * use the plain layout with FriendViewHolder. Lists enter through submitList, and AsyncListDiffer
 * sends the resulting changes to this adapter. Binding is deferred until a holder is attached to
 * the window.
 */
package com.galleza.windmoon

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.custom.FriendListType
import com.galleza.soulmatch.repository.entity.UserFriendEntity

/**
 * Diffing runs on StartupExecutor's io executor rather than the main thread. View types are layout
 * ids.
 */
class FriendListAdapter(private val viewType: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val diffCallback = FriendDiffCallback()

    private val differ = AsyncListDiffer(
        AdapterListUpdateCallback(this),
        AsyncDifferConfig
            .Builder(diffCallback)
            .setBackgroundThreadExecutor(StartupExecutor.instance.ioExecutor)
            .build()
    )

    /**
     * Rows are matched by targetId. Contents are compared with the entity's equals, so a row is
     * rebound for a change only when equals reports a difference.
     */
    class FriendDiffCallback : DiffUtil.ItemCallback<UserFriendEntity>() {
        override fun areItemsTheSame(oldItem: UserFriendEntity, newItem: UserFriendEntity): Boolean {
            return oldItem.targetId == newItem.targetId
        }

        override fun areContentsTheSame(oldItem: UserFriendEntity, newItem: UserFriendEntity): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * The differ replaces currentList only after diffing finishes. Until then, getItemCount and
     * binding keep reading the previous list.
     */
    fun submitList(list: List<UserFriendEntity>) {
        differ.submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type is itself a layout resource id, so it can be inflated directly.
        val view = inflater.inflate(viewType, parent, false)

        return when (viewType) {
            R.layout.item_fans_friend_list -> FriendFollowViewHolder(view)
            else -> FriendViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (differ.currentList[position].type == FriendListType.FOLLOWER.type) {
            R.layout.item_fans_friend_list
        } else {
            R.layout.item_friend_list
        }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 未附加到窗口时不绑定，绑定在 onViewAttachedToWindow 中进行
        if (!holder.itemView.isAttachedToWindow) {
            return
        }
        // Reusing onViewAttachedToWindow keeps a single binding path for both callbacks.
        onViewAttachedToWindow(holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // The range check skips binding when adapterPosition is -1 (NO_POSITION) or falls outside
        // currentList.
        if (holder.adapterPosition >= 0 && holder.adapterPosition < itemCount) {
            val item = differ.currentList[holder.adapterPosition]
            // The casts rely on onCreateViewHolder having built the matching holder class for the
            // same layout id.
            when(getItemViewType(holder.adapterPosition)) {
                R.layout.item_friend_list -> (holder as FriendViewHolder).bind(item)
                R.layout.item_fans_friend_list -> (holder as FriendFollowViewHolder).bind(item)
            }
        }
    }
}
