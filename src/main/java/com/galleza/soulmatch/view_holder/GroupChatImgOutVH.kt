/*
 * Shows an outgoing group-chat image message and mirrors the incoming image holder. The image
 * layout is inflated into the content frame, and the send-status label is hidden there but shown
 * again on every bind. The image is then either loaded, with taps sent to action 4, or, for an
 * illegal message, replaced by the delete overlay.
 */
package com.galleza.soulmatch.view_holder

import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.isClickThrottled
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GroupChatImgOutVH(itemView: View) : GroupChatOutGoingViewHolder(itemView) {
    private val image: SafetySimpleDraweeView = itemView.findViewById(R.id.groupChatImage)
    private val del: View = itemView.findViewById<LinearLayout>(R.id.groupChatImageDelete)

    override fun bindContent(content: FrameLayout) {
        View.inflate(itemView.context, R.layout.include_group_chat_outgoing_image, content)
        itemView.findViewById<TextView>(R.id.groupChatSendStatus).visibility = View.GONE
    }

    override fun bind(message: GroupChatBean, actions: SparseArray<((GroupChatBean) -> Unit)>) {
        super.bind(message, actions)
        itemView.findViewById<TextView>(R.id.groupChatSendStatus).visibility = View.VISIBLE
        message.content_2.imageContent.apply {
            // As in the incoming holder, an illegal message shows the delete overlay, and the
            // image and its click listener are cleared.
            if(message.isIllegal()){
                del.visibility = View.VISIBLE
                // The cast to String? selects which setImageURI overload receives the null.
                image.setImageURI(null as String?)
                image.setOnClickListener(null)
            }else{
                del.visibility = View.INVISIBLE
                image.setImageURI(url)
                image.installAccessibilityClick()
                image.setOnClickListener { v ->
                    // skip clicks rejected by the throttle check
                    if (v.isClickThrottled()) return@setOnClickListener
                    // Launching on the main dispatcher runs the action in a coroutine rather than
                    // directly inside the click callback. A missing entry at key 4 makes the
                    // lookup null, so nothing runs.
                    GlobalScope.launch(Dispatchers.Main) {
                        actions[4]?.invoke(message)
                    }.attachNodeHost(v)
                }
            }
        }
    }
}
