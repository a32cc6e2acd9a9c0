/*
 * Shows an outgoing group-chat message for a sent gift: the gift icon, the receiver's avatar and
 * name, and a line with gold amount, gift name and count. bindContent inflates the gift layout
 * into the message frame and stores the view in contentView. bind reads that lateinit field, so
 * bindContent must already have run or bind throws. Taps on the content and on the receiver avatar
 * are throttled, then passed on the main thread to the caller's actions stored under keys 4 and
 * 32.
 */
package com.galleza.soulmatch.view_holder

import android.annotation.SuppressLint
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.GiftResourceManager
import com.galleza.windmoon.K0
import com.galleza.windmoon.`K0$XI`
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.handleMessage
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GroupChatLuckGiftOutVH(itemView: View) : GroupChatOutGoingViewHolder(itemView) {
    init {
        MethodTrace.enter(17585)
        MethodTrace.exit(17585)
    }

    @SuppressLint("SetTextI18n")
    override fun bind(message: GroupChatBean, actions: SparseArray<(GroupChatBean) -> Unit>) {
        MethodTrace.enter(17584)
        super.bind(message, actions)

        // Undoes the GONE set in bindContent, so the send status shows again once a message is
        // bound.
        itemView.findViewById<TextView>(R.id.groupChatSendStatus).visibility =
            View.VISIBLE

        val gift = message.content_2.giftContent

        val giftIcon = GiftResourceManager.getGiftPic(gift.resId)
        svGiftIcon.setImageURI(giftIcon)
        svReceiver.setImageURI(message.receiverUser.portrait)

        K0(contentView)
        contentView.setOnClickListener { view ->
            MethodTrace.enter(17373)
            // Ignore repeated clicks in quick succession
            if (ClickThrottle.isFastClick(view)) {
                MethodTrace.exit(17373)
                return@setOnClickListener
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(17568)
                // If no action is registered under key 4, get returns null and the tap does
                // nothing.
                actions.get(4)?.invoke(message)
                MethodTrace.exit(17568)
            }
            `K0$XI`(job, view)
            MethodTrace.exit(17373)
        }

        val receiverView = svReceiver
        K0(receiverView)
        receiverView.setOnClickListener { view ->
            MethodTrace.enter(17352)
            // Ignore repeated clicks in quick succession
            if (ClickThrottle.isFastClick(view)) {
                MethodTrace.exit(17352)
                return@setOnClickListener
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(17427)
                // Key 32 is the receiver-avatar action; a missing entry is skipped the same way.
                actions.get(32)?.invoke(message)
                MethodTrace.exit(17427)
            }
            `K0$XI`(job, view)
            MethodTrace.exit(17352)
        }

        // A null nick leaves the text null, so the name view shows empty.
        tvReceiverName.text = message.receiverUser.nick?.handleMessage(6)
        // For example, gold 10, giftName "Rose" and giftNum 3 give "10金币Rose x3".
        tvGiftContent.text = "${gift.gold}金币${gift.giftName} x${gift.giftNum}"

        MethodTrace.exit(17584)
    }

    /**
     * This getter and the view getters below it run findViewById on every access and keep no
     * cached reference.
     */
    private val svGiftIcon: SafetySimpleDraweeView
        get() {
            MethodTrace.enter(17573)
            val result = itemView.findViewById<SafetySimpleDraweeView>(R.id.svGiftIcon)
            MethodTrace.exit(17573)
            return result
        }

    private val svReceiver: SafetySimpleDraweeView
        get() {
            MethodTrace.enter(17575)
            val result = itemView.findViewById<SafetySimpleDraweeView>(R.id.svReceiver)
            MethodTrace.exit(17575)
            return result
        }

    private val tvReceiverName: TextView
        get() {
            MethodTrace.enter(17576)
            val result = itemView.findViewById<TextView>(R.id.tvReceiverName)
            MethodTrace.exit(17576)
            return result
        }

    private val tvGiftContent: TextView
        get() {
            MethodTrace.enter(17579)
            val result = itemView.findViewById<TextView>(R.id.tvGiftContent)
            MethodTrace.exit(17579)
            return result
        }

    /**
     * Only bindContent assigns this field; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentView: View

    override fun bindContent(content: FrameLayout) {
        MethodTrace.enter(17582)
        // Because a parent is passed, the layout is attached to content and the returned view is
        // content itself, so the click listener covers the whole frame.
        val inflater = View.inflate(itemView.context, R.layout.message_list_outgoing_luck_gift, content)
        contentView = inflater
        val params = content.layoutParams as ViewGroup.MarginLayoutParams
        // Keeps the start, end and bottom margins and replaces only the top margin with 20dp in
        // pixels.
        params.setMargins(params.marginStart, 20.dpToPx(), params.marginEnd, params.bottomMargin)
        itemView.findViewById<TextView>(R.id.groupChatSendStatus).visibility =
            View.GONE
        MethodTrace.exit(17582)
    }
}
