/*
 * Shows an incoming tease-gift message, reusing the inherited text bubble layout and adding a
 * state icon. buildContent keeps the parent's layout, looks up text and delete again, and changes
 * only the icon's spacing. bindMessage runs the inherited binding, attaches a throttled click
 * handler, then picks the icon image from the message's financialFlag and makes it visible.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.windmoon.ViewHolderHelpers
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IMIncomingTeaseGiftMessageViewHolder(itemView: View) : IMIncomingTextMessageViewHolder(itemView) {

    init {
        MethodTrace.enter(17739)
        MethodTrace.exit(17739)
    }

    override fun buildContent(content: FrameLayout) {
        MethodTrace.enter(17735)
        // Unlike the red-packet holder, this keeps the parent's layout, so the ids below must
        // exist in whatever super.buildContent inflated.
        super.buildContent(content)

        text = content.findViewById(R.id.message_item_incoming_text)
        delete = content.findViewById(R.id.message_item_incoming_text_delete)

        icons.setPadding(
            ViewHolderHelpers.`K0$XI`(1),
            ViewHolderHelpers.`K0$XI`(1),
            ViewHolderHelpers.`K0$XI`(1),
            ViewHolderHelpers.`K0$XI`(1)
        )
        (icons.layoutParams as ConstraintLayout.LayoutParams).marginStart = ViewHolderHelpers.`K0$XI`(7)

        MethodTrace.exit(17735)
    }

    override fun bindMessage(message: IMMessageReceiveBean, actions: SparseArray<(item: IMMessageReceiveBean) -> Unit>): IMMessageViewHolder {
        MethodTrace.enter(17738)
        val h = super.bindMessage(message, actions)

        ViewClickHelpers.K0(icons)
        icons.setOnClickListener { view ->
            MethodTrace.enter(18016)
            // Ignore clicks that come too quickly after the previous one
            if (ClickThrottle.isThrottled(view)) {
                MethodTrace.exit(18016)
                return@setOnClickListener
            }
            val job = GlobalScope.launch(Dispatchers.Main) { }
            ViewClickHelpers.`K0$XI`(job, view)
            MethodTrace.exit(18016)
        }
        // Chosen on every bind so a recycled holder shows the current message's state.
        // financialFlag 1 gives the read icon and 0 the unread icon; any other value, such as 2 or
        // -1, falls through to the unreply icon.
        icons.setImageResource(when (message.financialFlag) {
            1 -> R.mipmap.icon_tease_gift_read
            0 -> R.mipmap.icon_tease_gift_unread
            else -> R.mipmap.icon_tease_gift_unreply
        })

        // Done after the image is set, so the icon appears already showing the right state.
        icons.visibility = View.VISIBLE

        MethodTrace.exit(17738)
        return h
    }
}
