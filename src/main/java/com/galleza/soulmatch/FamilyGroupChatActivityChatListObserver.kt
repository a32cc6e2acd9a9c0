/*
 * Observes the chat message list and hands each new list to the activity's adapter. Half a second
 * later it scrolls to the newest message if the user just sent one, auto-scroll was requested, or
 * the view was already at the bottom.
 */
package com.galleza.soulmatch

import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.bean.GroupChatBean
import androidx.lifecycle.Observer
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.activityScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class FamilyGroupChatActivityChatListObserver(private val activity: FamilyGroupChatActivity) :
    Observer<List<GroupChatBean>> {
    override fun onChanged(data: List<GroupChatBean>) {
        MethodTracer.enter(9681)
        applyMessages(data)
        MethodTracer.exit(9681)
    }

    fun applyMessages(messages: List<GroupChatBean>) {
        MethodTracer.enter(9684)
        // Lists of more than 10 messages fill from the bottom, while 10 or fewer start at the top.
        if (messages.size > 10)
            activity.layoutManager.stackFromEnd = true
        else
            activity.layoutManager.stackFromEnd = false

        // These are read before submitList, so isLast describes the old list: with 20 items and
        // position 19 visible, isLast is true.
        var itemCount = activity.chatAdapter.itemCount
        val lastVisible = activity.layoutManager.findLastVisibleItemPosition()
        val isLast = itemCount > 0 && lastVisible == itemCount - 1

        activity.chatAdapter.submitList(messages)
        activity.activityScope.launch(Dispatchers.Main) {
            MethodTracer.enter(23373)
            delay(500)
            // The delay gives the adapter time to apply the new list, and nothing happens if the
            // activity is closing.
            if (!activity.isFinishing && !activity.isDestroyed) {
                val strategy = activity.familyChatViewModel.messageStrategy
                if (strategy?.selfMessage == true
                    || activity.autoScroll
                    || isLast) {
                    // Both flags are cleared so that one request causes only one scroll.
                    activity.familyChatViewModel.messageStrategy?.selfMessage = false
                    activity.autoScroll = false
                    // The count is read again after the update, so 21 items gives a target
                    // position of 20.
                    itemCount = activity.chatAdapter.itemCount
                    val scrollState = activity.findViewById<RecyclerView>(
                        R.id.groupChatContent
                    ).scrollState
                    // Scroll to the newest message only while the list is idle
                    if (itemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE)
                        activity.findViewById<RecyclerView>(R.id.groupChatContent)
                            .smoothScrollToPosition(itemCount - 1)
                }
            }
            MethodTracer.exit(23373)
        }
        MethodTracer.exit(9684)
    }
}
