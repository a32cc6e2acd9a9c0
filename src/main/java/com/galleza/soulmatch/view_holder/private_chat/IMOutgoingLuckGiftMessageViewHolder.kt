/*
 * Shows a sent luck-gift message in the private chat. buildContent inflates the gift layout into
 * the bubble's content frame, and bindMessage fills it from the message's gift content and the
 * receiver's user model. The view properties look up their views by id on every access, so they
 * only work after buildContent has inflated the layout. Tapping the receiver's avatar runs the
 * action stored under key 1024 with the bound message on the main thread, unless the tap is
 * throttled.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.soulmatch.view_holder.IMOutgoingMessageViewHolder
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.K0
import com.galleza.windmoon.`K0$XI`
import com.galleza.windmoon.ResourceHelper
import com.galleza.windmoon.getGiftPic
import com.galleza.windmoon.handleMessage
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IMOutgoingLuckGiftMessageViewHolder(itemView: View)
    : IMOutgoingMessageViewHolder(itemView){

    private val svGiftIcon: SafetySimpleDraweeView get() = itemView.findViewById(R.id.svGiftIcon)

    private val svReceiver: SafetySimpleDraweeView get() = itemView.findViewById(R.id.svReceiver)

    private val tvReceiverName: TextView get() = itemView.findViewById(R.id.tvReceiverName)

    private val tvGiftContent: TextView get() = itemView.findViewById(R.id.tvGiftContent)

    override fun buildContent(content: FrameLayout) {
        content.setPadding(0, 0, 0, 0)
        View.inflate(itemView.context, R.layout.message_list_outgoing_luck_gift, content)
        // The status view starts hidden here and is shown again in bindMessage.
        status.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    override fun bindMessage(
            message: IMMessageReceiveBean,
            actions: SparseArray<(IMMessageReceiveBean) -> Unit>
    ): IMMessageViewHolder {
        super.bindMessage(message, actions)
        // This runs after the base bind, so the status stays visible whatever the base class set.
        status.visibility = View.VISIBLE
        val giftContent = message.messageContent.giftContent
        val giftIconUrl = ResourceHelper.getGiftPic(giftContent.resId)
        // The user model can be null, and then the avatar and the name are both set to null.
        val user = UserRepository.getInstance(message.receiverUserId).getUserModel()
        svGiftIcon.setImageURI(giftIconUrl)
        svReceiver.setImageURI(user?.portrait)
        svReceiver.K0()
        // Each bind creates a new listener for this message, so a reused holder acts on the
        // message it shows now.
        svReceiver.setOnClickListener(ReceiverClickListener(actions, message))
        tvReceiverName.text = user?.nick?.handleMessage(6)
        // For example, gold 10, giftName Rose and giftNum 3 give "10金币Rose x3".
        tvGiftContent.text = "${giftContent.gold}金币${giftContent.giftName} x${giftContent.giftNum}"

        // This runs after the base bind, so the bubble shows no background behind the gift layout.
        content.setBackgroundColor(Color.TRANSPARENT)
        return this
    }

    private class ReceiverClickListener(
            private val actions: SparseArray<(IMMessageReceiveBean) -> Unit>,
            private val message: IMMessageReceiveBean
    ): View.OnClickListener {

        override fun onClick(v: View) {
            if (v.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) { actions[1024](message) }.`K0$XI`(v)
        }
    }
}
