/*
 * Shows an incoming push-style message row with an image, title, body and jump text inside the
 * frame supplied by the base holder. buildContent inflates the push layout into that frame.
 * bindMessage fills it from the message's pushJumpContent and then hands off to the base
 * bindMessage. The three texts are set later, from a coroutine on the main thread.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.soulmatch.view_holder.IMNoSourceViewHolder
import com.galleza.windmoon.HighlightSpanBuilder
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class IMInComingPushJumpPicViewHolder(itemView: View) : IMNoSourceViewHolder(itemView) {

    /**
     * Padding is cleared so the inflated layout fills the frame right to its edges.
     */
    override fun buildContent(content: FrameLayout) {
        content.setPadding(0, 0, 0, 0)
        View.inflate(itemView.context, R.layout.message_list_push_pic, content)
    }

    override fun bindMessage(message: IMMessageReceiveBean, actions: SparseArray<(IMMessageReceiveBean) -> Unit>): IMMessageViewHolder {
        val pushContent = message.messageContent.pushJumpContent
        // The cast needs the row's layout params to be MarginLayoutParams, or it throws; zeroing
        // the start and end margins removes any horizontal inset.
        itemView.layoutParams = (itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginStart = 0
            marginEnd = 0
        }
        // Only the horizontal padding is cleared; the top and bottom padding are kept.
        itemView.setPadding(0, itemView.paddingTop, 0, itemView.paddingBottom)
        content.apply {
            background = null
            findViewById<SafetySimpleDraweeView>(R.id.messagePushImg).setImageURI(pushContent.pic)

            // Each highlighted text is built with a 300 ms limit before it is shown
            MainScope().launch {
                // If a build takes over 300 ms, withTimeoutOrNull returns null and that text is
                // shown plain.
                val title = withTimeoutOrNull(300) {
                    HighlightSpanBuilder.applyHighlights(pushContent.title, pushContent.titleHighlights)
                } ?: pushContent.title
                findViewById<TextView>(R.id.messagePushTitle).text = title

                // The builds run one after another, so the texts appear in order, and the total
                // wait can reach about 900 ms.
                val pushContentText = withTimeoutOrNull(300) {
                    HighlightSpanBuilder.applyHighlights(pushContent.content, pushContent.contentHighlights)
                } ?: pushContent.content
                findViewById<TextView>(R.id.messagePushContent).text = pushContentText

                val jumpText = withTimeoutOrNull(300) {
                    HighlightSpanBuilder.applyHighlights(pushContent.jumpText, pushContent.jumpTextHighlights)
                } ?: pushContent.jumpText
                findViewById<TextView>(R.id.messagePushJumpText).text = jumpText
            }
        }

        // This runs before the coroutine sets the texts, so the base binding finishes first.
        return super.bindMessage(message, actions)
    }
}
