/*
 * Shows a group-chat red-package tip. The constructor inflates the tip layout into the item view,
 * and bind first shows the message's plain text. It then builds highlighted, clickable text on a
 * background coroutine and swaps it in on the main thread. The job is kept so that a rebind
 * cancels the earlier one, and it is also attached to the view's lifecycle owner.
 */
package com.galleza.soulmatch.view_holder

import android.text.method.LinkMovementMethod
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.windmoon.HighlightActions
import com.galleza.windmoon.HighlightSpanBuilder
import com.galleza.windmoon.ViewLifeOwner
import com.galleza.windmoon.attachLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class GroupChatRedPackageTipsVH(itemView: View) : GroupChatViewHolder(itemView) {
    internal val lifeOwner = ViewLifeOwner(itemView)
    lateinit var tips: TextView
    /**
     * Holds the current bind's coroutine. Cancelling it on each bind stops an earlier message's
     * spans from replacing the new text.
     */
    private var tipsJob: Job? = null

    init {
        (itemView as? ViewGroup)?.let {
            View.inflate(it.context, R.layout.group_chat_red_package_tips, it)
            tips = itemView.findViewById(R.id.redPackageTips)
        }
    }

    override fun bind(message: GroupChatBean, actions: SparseArray<(GroupChatBean) -> Unit>) {
        val tipsContent = message.content_2.tipsContent
        tipsJob?.cancel()
        tips.text = tipsContent.content
        // Build the highlighted text off the main thread, then show it on the main thread
        tipsJob = GlobalScope.launch(Dispatchers.Default) {
            // If span building exceeds 300 ms, withTimeout throws, and the text keeps this
            // message's plain text.
            val sequence = withTimeout(300L){
                HighlightSpanBuilder.applyHighlights(tipsContent.content,
                        tipsContent.highlights, HighlightActions.getActionHandlers())
            }

            // This launch is a child of the background job, so cancelling tipsJob also cancels
            // this UI update.
            launch(Dispatchers.Main) {
                tips.text = sequence
                tips.movementMethod = LinkMovementMethod.getInstance()
            }
        }.attachLifecycle(lifeOwner)
    }
}
