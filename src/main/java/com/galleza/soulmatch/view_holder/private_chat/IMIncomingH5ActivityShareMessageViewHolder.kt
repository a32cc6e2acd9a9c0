/*
 * Shows a received H5 activity share as a card. buildContent inflates the card layout into the
 * content frame, and bindMessage fills the card's image, title and description from the message's
 * h5ActivityShareContent. The views are looked up by id on every bind instead of being kept in
 * fields.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view_holder.IMIncomingMessageViewHolder
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.windmoon.MethodTracer
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

class IMIncomingH5ActivityShareMessageViewHolder(itemView: View) : IMIncomingMessageViewHolder(itemView) {

    init {
        MethodTracer.enter(17868)
        MethodTracer.exit(17868)
    }

    override fun buildContent(content: FrameLayout) {
        MethodTracer.enter(17863)
        // Padding is zeroed so the card fills the content frame.
        content.setPadding(0, 0, 0, 0)
        View.inflate(context, R.layout.message_list_incoming_h5activity_invite_layout, content)
        MethodTracer.exit(17863)
    }

    override fun bindMessage(
        message: IMMessageReceiveBean,
        actions: SparseArray<(IMMessageReceiveBean) -> Unit>
    ): IMMessageViewHolder {
        MethodTracer.enter(17867)
        super.bindMessage(message, actions)
        // All three ids must exist in the inflated layout. Otherwise findViewById returns null and
        // the call on its result throws.
        val h5ActivityShareContent = message.content_2.h5ActivityShareContent
        itemView.findViewById<SafetySimpleDraweeView>(R.id.h5activity_image).setImageURI(h5ActivityShareContent.image)
        itemView.findViewById<AppCompatTextView>(R.id.h5activity_title).apply {
            text = h5ActivityShareContent.title
        }
        itemView.findViewById<AppCompatTextView>(R.id.h5activity_desc).apply {
            text = h5ActivityShareContent.desc
        }
        MethodTracer.exit(17867)
        return this
    }
}
