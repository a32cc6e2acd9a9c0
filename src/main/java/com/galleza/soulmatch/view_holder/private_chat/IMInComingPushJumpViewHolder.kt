/*
 * Renders an incoming push-jump message as a full-width card. buildContent inflates the push
 * layout into an unpadded content frame. bindMessage clears the item margins and the frame
 * background, then fills the title, body and jump-text views from the message's pushJumpContent.
 * The texts are set in a coroutine launched on the main dispatcher, so they land after bindMessage
 * has returned. The base class bind supplies the holder that is returned.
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

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class IMInComingPushJumpViewHolder(itemView: View) : IMNoSourceViewHolder(itemView) {

    override fun buildContent(content: FrameLayout) {
        content.setPadding(0, 0, 0, 0)
        View.inflate(itemView.context, R.layout.message_list_push, content)
    }

    override fun bindMessage(message: IMMessageReceiveBean, actions: SparseArray<(IMMessageReceiveBean) -> Unit>): IMMessageViewHolder {
        val pushContent = message.content_2.pushJumpContent
        (itemView.layoutParams as ViewGroup.MarginLayoutParams).let {
            // Zeroing both margins and assigning the params back lets the card span the row. The
            // cast throws if the parent supplies plain ViewGroup.LayoutParams.
            it.marginStart = 0
            it.marginEnd = 0
            itemView.layoutParams = it
        }
        // The launched coroutine captures this local reference to the frame rather than reading
        // the property later.
        val content = content
        content.background = null
        // The texts are set inside a main-thread coroutine. If a highlight build takes over 300 ms,
        // withTimeoutOrNull returns null and that text is shown plain.
        MainScope().launch {
            content.findViewById<TextView>(R.id.messagePushTitle).let {
                it.text = withTimeoutOrNull(300) {
                    HighlightSpanBuilder.applyHighlights(pushContent.title, pushContent.titleHighlights)
                } ?: pushContent.title
            }
            content.findViewById<TextView>(R.id.messagePushContent).let {
                it.text = withTimeoutOrNull(300) {
                    HighlightSpanBuilder.applyHighlights(pushContent.content, pushContent.contentHighlights)
                } ?: pushContent.content
            }
            content.findViewById<TextView>(R.id.messagePushJumpText).let {
                it.text = withTimeoutOrNull(300) {
                    HighlightSpanBuilder.applyHighlights(pushContent.jumpText, pushContent.jumpTextHighlights)
                } ?: pushContent.jumpText
            }
        }
        // The base bind runs before any text is set, because the launched block is only dispatched
        // to the main thread afterwards.
        return super.bindMessage(message, actions)
    }
}
