/*
 * Renders an incoming "box opened" chat message: buildContent inflates the open-box layout, and
 * bindMessage fills it from the message's boxOpenContent. The special badge, box image, title, two
 * description lines and a link label are filled in. Tapping the link label opens the message's
 * receiverLink in InKeWebActivity.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.IMBoxOpenContent
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view_holder.IMIncomingMessageViewHolder
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.windmoon.bindJobToView
import com.galleza.windmoon.isFastClick
import com.galleza.windmoon.prepareForClick
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IMIncomingOpenBoxVH(itemView: View) : IMIncomingMessageViewHolder(itemView) {

    override fun bindMessage(message: IMMessageReceiveBean, actions: SparseArray<((IMMessageReceiveBean)->Unit)>): IMMessageViewHolder {
        super.bindMessage(message, actions)
        val boxOpenContent: IMBoxOpenContent = message.messageContent.boxOpenContent
        // Both branches set the visibility, so a special badge never carries over to the next
        // bound message. Only the value 1 shows it; any other value hides it.
        if(boxOpenContent.isSpecial == 1) {
            itemView.findViewById<SafetySimpleDraweeView>(R.id.box_open_receive_is_special).visibility = View.VISIBLE
        } else {
            itemView.findViewById<SafetySimpleDraweeView>(R.id.box_open_receive_is_special).visibility = View.GONE
        }

        // An empty URL skips the call, so the image view keeps whatever it last showed.
        if (boxOpenContent.boxImageUrl.isNotEmpty()) {
            itemView.findViewById<SafetySimpleDraweeView>(R.id.box_open_receive_image).setImageURI(boxOpenContent.boxImageUrl)
        }

        itemView.findViewById<AppCompatTextView>(R.id.box_open_receive_title).text = boxOpenContent.receiverTitle

        // The array is used only when it has exactly two entries: index 0 fills the name and index
        // 1 fills the number. Any other size leaves both texts as they were.
        if (boxOpenContent.receiverDescArray.size == 2) {
            itemView.findViewById<AppCompatTextView>(R.id.box_open_receive_name).text = boxOpenContent.receiverDescArray[0]
            itemView.findViewById<AppCompatTextView>(R.id.box_open_receive_num).text = boxOpenContent.receiverDescArray[1]
        }
        itemView.findViewById<AppCompatTextView>(R.id.box_open_receive_more).text = boxOpenContent.receiverLinkTitle

        val moreView: View = itemView.findViewById<AppCompatTextView>(R.id.box_open_receive_more)
        prepareForClick(moreView)
        // The click lambda captures this bind's boxOpenContent, so the link opened is that
        // message's receiverLink. Fast repeat taps return before launching, and the launched
        // main-thread job is passed with the view to bindJobToView.
        moreView.setOnClickListener { view ->
            // ignore repeated fast taps
            if (isFastClick(view)) return@setOnClickListener
            val job = GlobalScope.launch(Dispatchers.Main) {
                InKeWebActivity.openLink(itemView.context, WebKitParam(boxOpenContent.receiverLink, true))
            }
            bindJobToView(job, view)
        }
        return this
    }

    override fun buildContent(content: FrameLayout) {
        // Padding is zeroed before inflating so the open-box layout occupies the whole content
        // frame.
        content.setPadding(0, 0, 0, 0)
        View.inflate(context, R.layout.message_list_incoming_open_box_layout, content)
    }
}
