/*
 * Shows an incoming group-chat image message. The image layout is inflated into the content frame.
 * Each bind then takes one of two paths. If the message is flagged illegal, it shows the delete
 * overlay with no image and no click handler. Otherwise it loads the message's image URL and
 * routes taps to action 4.
 */
package com.galleza.soulmatch.view_holder

import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.isClickThrottled
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GroupChatImgInVH(itemView: View): GroupChatInComingViewHolder(itemView) {
    /**
     * Both views are resolved once, when the holder is constructed, so they must already be in
     * itemView by then; they are reused on every bind.
     */
    private val image: SafetySimpleDraweeView = itemView.findViewById(R.id.groupChatImage)
    private val del: View = itemView.findViewById<LinearLayout>(R.id.groupChatImageDelete)

    override fun bindContent(content: FrameLayout) {
        View.inflate(itemView.context, R.layout.include_group_chat_incoming_image, content)
    }

    override fun bind(message: GroupChatBean, actions: SparseArray<((GroupChatBean) -> Unit)>) {
        super.bind(message, actions)
        message.content_2.imageContent.apply {
            if(message.isIllegal()){
                del.visibility = View.VISIBLE
                image.setImageURI("")
                // Removing the listener stops a holder last bound to a legal message from still
                // acting on that earlier message when tapped.
                image.setOnClickListener(null)
            }else{
                // INVISIBLE hides the overlay but keeps the layout space it takes.
                del.visibility = View.INVISIBLE
                image.setImageURI(url)
                image.installAccessibilityClick()
                image.setOnClickListener { v ->
                    // skip clicks rejected by the throttle check
                    if (v.isClickThrottled()) return@setOnClickListener
                    GlobalScope.launch(Dispatchers.Main) {
                        actions[4]?.invoke(message)
                    }.attachNodeHost(v)
                }
            }
        }
    }
}
