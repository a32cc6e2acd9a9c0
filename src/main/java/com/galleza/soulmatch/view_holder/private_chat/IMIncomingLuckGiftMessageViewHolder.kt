/*
 * Renders an incoming luck-gift chat message: buildContent inflates the luck-gift layout into the
 * content frame, and bindMessage fills it from the message's gift content and the locally cached
 * user model. The gift icon comes from the gift's resource id, the receiver avatar and name come
 * from the current user, and tapping the avatar hands the message to the action registered under
 * key 1024.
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
import com.galleza.soulmatch.view_holder.IMIncomingMessageViewHolder
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.windmoon.GiftResourceManager
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.bindJobToView
import com.galleza.windmoon.ellipsizeWith
import com.galleza.windmoon.isFastClick
import com.galleza.windmoon.prepareForClick
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Incoming luck-gift message.
 *
 * @see IMMessageViewHolder
 */
class IMIncomingLuckGiftMessageViewHolder(itemView: View) : IMIncomingMessageViewHolder(itemView) {

    /**
     * Each of these getters calls findViewById on every access, so they only resolve once the
     * layout from buildContent is inside itemView.
     */
    private val svGiftIcon: SafetySimpleDraweeView
        get() = itemView.findViewById(R.id.svGiftIcon)
    private val svReceiver: SafetySimpleDraweeView
        get() = itemView.findViewById(R.id.svReceiver)
    private val tvReceiverName: TextView
        get() = itemView.findViewById(R.id.tvReceiverName)
    private val tvGiftContent: TextView
        get() = itemView.findViewById(R.id.tvGiftContent)

    override fun buildContent(content: FrameLayout) {
        // Padding is zeroed so the inflated layout fills the content frame edge to edge.
        content.setPadding(0, 0, 0, 0)
        View.inflate(itemView.context, R.layout.message_list_incoming_luck_gift, content)
    }

    @SuppressLint("SetTextI18n")
    override fun bindMessage(message: IMMessageReceiveBean, actions: SparseArray<((IMMessageReceiveBean)->Unit)>): IMMessageViewHolder {
        super.bindMessage(message, actions)
        val giftContent = message.getContent().giftContent
        // The icon is looked up by resource id through GiftResourceManager rather than read from a
        // URL carried in the message.
        val giftUrl = GiftResourceManager.getGiftPic(giftContent.resId)
        svGiftIcon.setImageURI(giftUrl)
        val userCache = UserRepository.instance.getUserModel()
        // With no cached user model, the avatar is not set here and keeps whatever image the view
        // already holds.
        if (userCache != null) {
            svReceiver.setImageURI(userCache.portrait)
        }
        val receiverView: View = svReceiver
        prepareForClick(receiverView)
        // The listener captures this bind's message, so it is replaced on each bind. Fast repeat
        // taps are dropped before any coroutine starts.
        receiverView.setOnClickListener { view ->
            // ignore repeated fast taps
            if (isFastClick(view)) return@setOnClickListener
            val job = GlobalScope.launch(Dispatchers.Main) {
                // Runs the handler stored under key 1024 in the actions map, on the main thread.
                actions[1024].invoke(message)
            }
            bindJobToView(job, view)
        }
        // The text becomes null when there is no cached user or nick.
        tvReceiverName.text = userCache?.nick?.ellipsizeWith(6)
        // For example, gold 10, giftName "Rose" and giftNum 3 give "10金币Rose x3".
        tvGiftContent.text = "${giftContent.gold}金币${giftContent.giftName} x${giftContent.giftNum}"
        content.setBackgroundColor(Color.TRANSPARENT)
        return this
    }
}
