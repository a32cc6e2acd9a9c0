/*
 * Renders an outgoing gift message inside a chat list row. buildContent inflates the gift layout
 * into the given frame and caches the picture, name and count views. bindMessage then fills those
 * views from the message's gift content, so buildContent must run first or the lateinit fields
 * throw. The status view is hidden while building and shown again on every bind. The message's
 * header flag sets both the date space visibility and the avatar's top margin.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.soulmatch.view_holder.IMOutgoingMessageViewHolder
import com.galleza.windmoon.GiftResourceManager
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.ellipsizeWith
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

class IMOutgoingGiftMessageViewHolder(itemView: View) : IMOutgoingMessageViewHolder(itemView) {
    init {
        MethodTrace.markEnter(17775)
        MethodTrace.markExit(17775)
    }

    /**
     * Assigned only in buildContent and read in bindMessage.
     */
    lateinit var giftPic: SafetySimpleDraweeView
    lateinit var giftName: TextView
    lateinit var giftNum: TextView

    override fun buildContent(content: FrameLayout) {
        MethodTrace.markEnter(17773)
        content.setPadding(0, 0, 0, 0)
        View.inflate(content.context, R.layout.message_list_outgoging_gift, content)
        giftPic = content.findViewById(R.id.giftPic)
        giftName = content.findViewById(R.id.giftName)
        giftNum = content.findViewById(R.id.giftNum)
        status.visibility = View.GONE
        MethodTrace.markExit(17773)
    }

    @SuppressLint("SetTextI18n")
    override fun bindMessage(message: IMMessageReceiveBean, actions: SparseArray<(IMMessageReceiveBean) -> Unit>): IMMessageViewHolder {
        MethodTrace.markEnter(17774)
        // The base binding runs first, so the visibility and layout changes below are applied
        // after it and override it.
        super.bindMessage(message, actions)
        status.visibility = View.VISIBLE
        val giftContent = message.content_2.giftContent

        giftPic.setImageURI(GiftResourceManager.getGiftPic(giftContent.resId))
        giftName.text = giftContent.giftName.ellipsizeWith(6, "")
        // A count of 3 is shown as "x3".
        giftNum.text = "x${giftContent.giftNum}"

        // Clears any background on the content frame so only the inflated gift layout shows.
        content.setBackgroundColor(Color.TRANSPARENT)

        // Both branches set a value because holders are reused. Without the reset to 0, a row
        // bound after a header row would keep the 10dp margin.
        dateSpace.visibility = if (message.headerFlag) View.VISIBLE else View.GONE
        (avatar.layoutParams as ConstraintLayout.LayoutParams).apply {
            if (message.headerFlag) {
                topMargin = 10.dpToPx
            } else {
                topMargin = 0
            }
        }
        MethodTrace.markExit(17774)
        return this
    }
}
