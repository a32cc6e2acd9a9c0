/*
 * Shows an outgoing send box message as an image, a title, a description and a link that opens a
 * web page. buildContent clears the content frame's padding and inflates the send box layout.
 * bindMessage runs the parent binding, then fills those views from
 * message.content_2.boxSendContent and attaches a SendBoxLinkClickListener to the link view.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.soulmatch.view_holder.IMOutgoingMessageViewHolder
import com.galleza.windmoon.ClickHelper
import com.galleza.windmoon.TraceLog
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

class IMOutgoingSendBoxVH(itemView: View) : IMOutgoingMessageViewHolder(itemView) {

    init {
        TraceLog.begin(19346)
        TraceLog.end(19346)
    }

    override fun buildContent(content: FrameLayout) {
        TraceLog.begin(17690)
        content.setPadding(0, 0, 0, 0)
        View.inflate(itemView.context, R.layout.message_list_outgoing_send_box_layout, content)
        TraceLog.end(17690)
    }

    override fun bindMessage(message: IMMessageReceiveBean, actions: SparseArray<(IMMessageReceiveBean) -> Unit>): IMMessageViewHolder {
        TraceLog.begin(19343)
        // The holder returned by the parent is ignored; this holder itself is returned at the end.
        super.bindMessage(message, actions)

        val content = message.content_2.boxSendContent

        // An empty URL skips setImageURI, so no image call is made for that message.
        if (content.boxImageUrl.isNotEmpty()) {
            itemView.findViewById<SafetySimpleDraweeView>(R.id.box_send_image).setImageURI(content.boxImageUrl)
        }

        itemView.findViewById<AppCompatTextView>(R.id.box_send_title).text = content.senderTitle
        itemView.findViewById<AppCompatTextView>(R.id.box_send_desc).text = content.senderDesc
        itemView.findViewById<AppCompatTextView>(R.id.box_send_more)
            .apply {
                text = content.senderLinkTitle
                ClickHelper.installAccessibilityClick(this)
                // A new listener is made on each bind with the current content, so a recycled
                // holder opens the link of the message it last bound.
                setOnClickListener(SendBoxLinkClickListener(this@IMOutgoingSendBoxVH, content))
            }

        TraceLog.end(19343)
        return this
    }
}
