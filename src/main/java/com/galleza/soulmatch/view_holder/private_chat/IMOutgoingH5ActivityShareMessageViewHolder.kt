/*
 * Renders an outgoing share of an H5 activity page as a card. buildContent inflates the card
 * layout into the content frame and hides the status view. Each bind fills the card's image, title
 * and description from the message's share content and shows the status view again. This holder
 * keeps no view fields and looks up all three views by id on every bind.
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
import com.galleza.windmoon.MethodTrace
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

class IMOutgoingH5ActivityShareMessageViewHolder(itemView: View) :
    IMOutgoingMessageViewHolder(itemView) {

    init {
        MethodTrace.markEnter(18462)
        MethodTrace.markExit(18462)
    }

    override fun buildContent(content: FrameLayout) {
        MethodTrace.markEnter(17691)
        content.setPadding(0, 0, 0, 0)
        View.inflate(context, R.layout.message_list_outgoing_h5activity_invite_layout, content)
        status.visibility = View.GONE
        MethodTrace.markExit(17691)
    }

    override fun bindMessage(
        message: IMMessageReceiveBean,
        actions: SparseArray<(IMMessageReceiveBean) -> Unit>
    ): IMMessageViewHolder {
        MethodTrace.markEnter(18461)
        // The base binding runs before the status view is made visible, so the visibility set here
        // is the one that takes effect.
        super.bindMessage(message, actions)
        status.visibility = View.VISIBLE
        val shareContent = message.content_2.h5ActivityShareContent
        // Each lookup searches from itemView on every bind. The id must exist in the inflated
        // layout: a null result here throws at the call.
        itemView.findViewById<SafetySimpleDraweeView>(R.id.h5activity_image)
            .setImageURI(shareContent.image)
        itemView.findViewById<AppCompatTextView>(R.id.h5activity_title).run {
            text = shareContent.title
        }
        itemView.findViewById<AppCompatTextView>(R.id.h5activity_desc).run {
            text = shareContent.desc
        }
        MethodTrace.markExit(18461)
        return this
    }
}
