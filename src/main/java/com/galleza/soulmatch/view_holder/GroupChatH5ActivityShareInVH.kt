/*
 * Renders an incoming shared H5 activity message. bindContent clears the frame's padding, inflates
 * the invite layout and keeps its root. bind fills in the image, title and description from the
 * message's share content and makes the root clickable. contentView is lateinit and read in bind,
 * so bindContent must have run first. Taps are throttled and passed on the main thread to the
 * callback under key 4.
 */
package com.galleza.soulmatch.view_holder

import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GroupChatH5ActivityShareInVH(itemView: View) : GroupChatInComingViewHolder(itemView) {
    private lateinit var contentView: View

    override fun bind(message: GroupChatBean, actions: SparseArray<(GroupChatBean) -> Unit>) {
        super.bind(message, actions)
        val h5ActivityShareContent = message.messageContent.h5ActivityShareContent
        // These views are looked up on every bind rather than cached, so each call searches
        // itemView by id.
        val shareIcon = itemView.findViewById<SafetySimpleDraweeView>(R.id.h5activity_image)
        shareIcon.setImageURI(h5ActivityShareContent.image)
        val title = itemView.findViewById<AppCompatTextView>(R.id.h5activity_title)
        title.text = h5ActivityShareContent.title
        val desc = itemView.findViewById<AppCompatTextView>(R.id.h5activity_desc)
        desc.text = h5ActivityShareContent.desc
        contentView.installAccessibilityClick()
        contentView.setOnClickListener(ShareClickListener(actions, message))
    }

    override fun bindContent(content: FrameLayout) {
        // The padding is cleared before inflation, so the invite layout takes up the whole frame.
        content.setPadding(0, 0, 0, 0)
        contentView = View.inflate(
            itemView.getContext(),
            R.layout.include_group_chat_incoming_h5activity_invite,
            content
        )
    }

    internal class ShareClickListener(
        private val actions: SparseArray<(GroupChatBean) -> Unit>,
        private val message: GroupChatBean
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) {
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                // If no callback is registered under key 4, the lookup returns null and the tap is
                // ignored.
                actions[4]?.invoke(message)
            }.attachNodeHost(v)
        }
    }
}
