package com.galleza.soulmatch.view_holder

import android.util.SparseArray
import android.view.View
import com.galleza.soulmatch.bean.GroupChatBean

/**
 * Base of the group chat rows that show a sender (GroupChatInComingViewHolder, GroupChatOutGoingViewHolder);
 * each side binds its own header and content after calling super.
 */
abstract class GroupChatInOutViewHolder(itemView: View) : GroupChatViewHolder(itemView) {
    override fun bind(message: GroupChatBean, actions: SparseArray<(GroupChatBean) -> Unit>) {
    }
}
