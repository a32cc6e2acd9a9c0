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
import kotlinx.coroutines.withTimeout

class IMInComingPushJumpPicViewHolder(itemView: View) : IMNoSourceViewHolder(itemView) {

    override fun buildContent(content: FrameLayout) {
        // With no padding, the inflated layout fills the container edge to edge.
        content.setPadding(0, 0, 0, 0)
        View.inflate(itemView.context, R.layout.message_list_push_pic, content)
    }

    override fun bindMessage(message: IMMessageReceiveBean, actions: SparseArray<(IMMessageReceiveBean) -> Unit>): IMMessageViewHolder {
        val pushContent = message.messageContent.pushJumpContent
        // This cast throws unless the parent supplies MarginLayoutParams. Clearing side margins
        // here and side padding below lets the item span the full width while its vertical spacing
        // is kept.
        itemView.layoutParams = (itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginStart = 0
            marginEnd = 0
        }
        itemView.setPadding(0, itemView.paddingTop, 0, itemView.paddingBottom)
        content.apply {
            background = null
            findViewById<SafetySimpleDraweeView>(R.id.messagePushImg).setImageURI(pushContent.pic)

            // Each highlighted text is built with a 300 ms limit before it is shown
            MainScope().launch {
                // If any build takes over 300 ms, withTimeout cancels the whole coroutine, so that
                // text and every later one keep whatever they showed before.
                val title = withTimeout(300) {
                    HighlightSpanBuilder.applyHighlights(pushContent.title, pushContent.titleHighlights)
                }
                findViewById<TextView>(R.id.messagePushTitle).text = title

                val pushContentText = withTimeout(300) {
                    HighlightSpanBuilder.applyHighlights(pushContent.content, pushContent.contentHighlights)
                }
                findViewById<TextView>(R.id.messagePushContent).text = pushContentText

                val jumpText = withTimeout(300) {
                    HighlightSpanBuilder.applyHighlights(pushContent.jumpText, pushContent.jumpTextHighlights)
                }
                findViewById<TextView>(R.id.messagePushJumpText).text = jumpText
            }
        }

        return super.bindMessage(message, actions)
    }
}
