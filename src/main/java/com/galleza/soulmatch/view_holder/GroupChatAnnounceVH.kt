/*
 * Shows a group chat announcement: bind first puts the plain text into tips, then builds
 * highlighted spans on a background coroutine and swaps them in on the main thread. The job is
 * kept so that a later bind on a recycled holder cancels it before its result can overwrite the
 * new text. The job is also passed to attachLifecycle with lifeOwner.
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
import com.galleza.windmoon.UseCase
import com.galleza.windmoon.attachLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class GroupChatAnnounceVH(itemView: View) : GroupChatViewHolder(itemView) {

    internal val lifeOwner = UseCase.State(itemView)
    lateinit var tips: TextView
    private var highlightJob: Job? = null

    /**
     * tips is set only when itemView is a ViewGroup; otherwise the first bind fails on the
     * uninitialized lateinit property.
     */
    init {
        (itemView as? ViewGroup)?.let { v ->
            View.inflate(v.context, R.layout.group_chat_tips, v)
            tips = itemView.findViewById(R.id.groupChatError)
        }
    }

    override fun bind(message: GroupChatBean, actions: SparseArray<(GroupChatBean) -> Unit>) {
        val announceContent = message.content_2.announceContent
        highlightJob?.cancel()
        tips.text = announceContent.content
        highlightJob = GlobalScope.launch(Dispatchers.Default) {
            // Past 300 ms this cancels the coroutine, so the plain text stays in place.
            val sequence = withTimeout(300) {
                HighlightSpanBuilder.applyHighlights(
                    announceContent.content,
                    announceContent.highlights, HighlightActions.getActionHandlers()
                )
            }
            // This coroutine is a child of highlightJob, so cancelling that job also drops a
            // pending text update.
            launch(Dispatchers.Main) {
                tips.text = sequence
                tips.movementMethod = LinkMovementMethod.getInstance()
            }
        }.also { it.attachLifecycle(lifeOwner) }
    }
}
