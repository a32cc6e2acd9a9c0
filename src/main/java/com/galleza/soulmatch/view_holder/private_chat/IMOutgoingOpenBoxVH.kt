/*
 * Shows a sent box-opening message in the private chat. buildContent inflates the box layout into
 * the content frame, and bindMessage fills its views from the message's box-open content on each
 * bind. Each view is looked up by id every time it is used. Tapping the link text opens the sender
 * link in the in-app web activity on the main thread, unless the tap is throttled.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.IMBoxOpenContent
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.soulmatch.view_holder.IMOutgoingMessageViewHolder
import com.galleza.windmoon.K0
import com.galleza.windmoon.`K0$XI`
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IMOutgoingOpenBoxVH (itemView: View)  : IMOutgoingMessageViewHolder(itemView){

    override fun buildContent(content: FrameLayout) {
        content.setPadding(0,0,0,0)
        View.inflate(itemView.context, R.layout.message_list_outgoing_open_box_layout, content)
    }

    override fun bindMessage(
        message: IMMessageReceiveBean,
        actions: SparseArray<(IMMessageReceiveBean) -> Unit>
    ): IMMessageViewHolder {
        super.bindMessage(message, actions)
        val openBoxContent = message.messageContent.boxOpenContent
        // Only an isSpecial of 1 shows the special marker, and any other value hides it. Both
        // branches set the visibility, so a reused view does not keep the last message's state.
        if (1 == openBoxContent.isSpecial) {
            itemView.findViewById<SafetySimpleDraweeView>(R.id.box_open_send_is_special).visibility = View.VISIBLE
        } else {
            itemView.findViewById<SafetySimpleDraweeView>(R.id.box_open_send_is_special).visibility = View.GONE
        }
        // With an empty URL setImageURI is not called, and the image view is left as it is.
        if (openBoxContent.boxImageUrl.isNotEmpty()) {
            itemView.findViewById<SafetySimpleDraweeView>(R.id.box_open_send_image).setImageURI(openBoxContent.boxImageUrl)
        }
        itemView.findViewById<AppCompatTextView>(R.id.box_open_send_title).text = openBoxContent.senderTitle
        // The name and count are set only when there are exactly two entries, the name first and
        // then the count. With 0, 1 or 3 entries, both texts are left unchanged.
        if (2 == openBoxContent.senderDescArray.size) {
            itemView.findViewById<AppCompatTextView>(R.id.box_open_send_name).text = openBoxContent.senderDescArray[0]
            itemView.findViewById<AppCompatTextView>(R.id.box_open_send_num).text = openBoxContent.senderDescArray[1]
        }
        itemView.findViewById<AppCompatTextView>(R.id.box_open_send_more).let {
            it.text = openBoxContent.senderLinkTitle
            it.K0()
            // The listener captures this bind's content, so the link it opens belongs to the
            // message shown now.
            it.setOnClickListener(OpenLinkListener(this,openBoxContent))
        }
        return this
    }

    /**
     * Holds the view holder only so that it can get a context from its itemView when the click
     * fires.
     */
    private class OpenLinkListener (
        val holder: IMOutgoingOpenBoxVH,
        val boxOpenContent: IMBoxOpenContent
        ): View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                holder.itemView.let {
                    InKeWebActivity.openLink(it.context, WebKitParam(boxOpenContent.senderLink,true))
                }
            }.`K0$XI`(v)
        }
    }
}
