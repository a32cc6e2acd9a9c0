/*
 * Binds an incoming group-chat text message into a recycled row, choosing one of two bubble styles
 * by isVip and showing a delete notice instead of text for illegal messages. Text without
 * highlights is set directly, while highlighted text is shown plain first and then replaced once a
 * background coroutine builds the highlighted version. That coroutine is kept in highlightJob so
 * the next bind can cancel it before the row is reused.
 */
package com.galleza.soulmatch.view_holder

import android.text.method.LinkMovementMethod
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.windmoon.ViewHolderHelpers
import com.galleza.windmoon.HighlightActions
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.applyHighlights
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class GroupChatTextInVH(itemView: View) : GroupChatInComingViewHolder(itemView) {
    private val textRoot : FrameLayout = itemView.findViewById(R.id.groupTextRoot)
    internal val text : TextView = itemView.findViewById(R.id.groupChatTexts)
    private val del : TextView = itemView.findViewById(R.id.groupChatTextDelete)
    /**
     * Pending highlight coroutine for the bound message, or null when none was started.
     */
    private var highlightJob : Job? = null

    override fun bindContent(content: FrameLayout) {
        View.inflate(itemView.context, R.layout.include_group_chat_incoming_text, content)
    }

    override fun bind(message: GroupChatBean, actions: SparseArray<(GroupChatBean) -> Unit>) {
        super.bind(message, actions)
        // Cancelling first keeps an older message's highlighted text, if still being built, from
        // landing in this reused row.
        highlightJob?.cancel()
        highlightJob = null

        if (message.isIllegal()) {
            del.visibility = View.VISIBLE
            text.text = ""
        } else {
            // The VIP style uses a 12 top margin and puts the bubble drawable on the text, while
            // the other style uses 25 and puts it on the root, clearing the other view's
            // background.
            if (isVip) {
                val layoutParams = chatContent.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(layoutParams.leftMargin, ViewHolderHelpers.`K0$XI`(12), layoutParams.rightMargin, layoutParams.bottomMargin)
                text.setBackgroundResource(R.drawable.ic_group_message_vip_in)
                textRoot.background = null
            } else {
                val layoutParams = chatContent.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(layoutParams.leftMargin, ViewHolderHelpers.`K0$XI`(25), layoutParams.rightMargin, layoutParams.bottomMargin)
                text.background = null
                textRoot.setBackgroundResource(R.drawable.message_item_incoming)
            }

            del.visibility = View.GONE
            val textContent = message.content_2.textContent

            // Null or empty highlights both take the plain, non-selectable path.
            if (textContent.highlights.isNullOrEmpty())  {
                text.text = textContent.content
                text.setTextIsSelectable(false)
            } else {
                // Build the highlighted text off the main thread, giving up after 300 ms
                text.text = textContent.content
                val job = GlobalScope.launch(Dispatchers.Default) {
                    val chatText = withTimeout(300) {
                        applyHighlights(textContent.content, textContent.highlights, HighlightActions.getActionHandlers())
                    }
                    // This update runs as a child of job, so cancelling job also drops it if it
                    // has not run yet.
                    launch(Dispatchers.Main) {
                        text.text = chatText
                        text.setTextIsSelectable(true)
                        // LinkMovementMethod lets clickable spans in the highlighted text respond
                        // to taps.
                        text.movementMethod = LinkMovementMethod.getInstance()
                    }
                }
                highlightJob = job
                ViewClickHelpers.XI(job, lifeOwner)
            }
        }
    }
}
