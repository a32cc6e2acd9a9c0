/*
 * Shows an outgoing group-chat message that shares an H5 activity: a card is inflated into the
 * content frame, filled with the message's image, title and description, and taps on it go to the
 * caller's actions. bindContent must run before bind, because bind reads the lateinit contentView
 * and would otherwise throw.
 */
package com.galleza.soulmatch.view_holder

import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.isClickThrottled
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GroupChatH5ActivityShareOutVH(itemView: View) : GroupChatOutGoingViewHolder(itemView) {
    private lateinit var contentView: View

    /**
     * The send-status label is hidden here and made visible again in bind, so a bound card always
     * shows it.
     */
    override fun bindContent(content: FrameLayout) {
        content.setPadding(0, 0, 0, 0)
        contentView = View.inflate(itemView.context, R.layout.include_group_chat_outgoing_h5activity_invite, content)
        itemView.findViewById<TextView>(R.id.groupChatSendStatus).visibility = View.GONE
    }

    override fun bind(message: GroupChatBean, actions: SparseArray<((GroupChatBean) -> Unit)>) {
        super.bind(message, actions)
        itemView.findViewById<TextView>(R.id.groupChatSendStatus).visibility = View.VISIBLE
        message.content_2.h5ActivityShareContent.let {
            itemView.findViewById<SafetySimpleDraweeView>(R.id.h5activity_image).setImageURI(it.image)
            itemView.findViewById<AppCompatTextView>(R.id.h5activity_title).text = it.title
            itemView.findViewById<AppCompatTextView>(R.id.h5activity_desc).text = it.desc
        }
        contentView.installAccessibilityClick()
        // Each bind replaces the previous listener, so a tap acts on the most recently bound
        // message. The action runs in a coroutine on the main dispatcher. If no action is stored
        // at key 4, the SparseArray lookup yields null and nothing is invoked.
        contentView.setOnClickListener { v ->
            // skip clicks rejected by the throttle check
            if (v.isClickThrottled()) return@setOnClickListener
            GlobalScope.launch(Dispatchers.Main) {
                actions[4]?.invoke(message)
            }.attachNodeHost(v)
        }
    }
}
