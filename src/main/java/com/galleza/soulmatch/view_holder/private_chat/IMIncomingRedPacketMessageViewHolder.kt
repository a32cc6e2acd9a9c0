/*
 * Shows an incoming chat message as a red-packet bubble, built on the incoming text message
 * holder. buildContent puts in its own layout and sets the icon's look once. bindMessage runs the
 * inherited text binding first, then shows the icon and attaches a throttled click handler. The
 * text and delete fields must be set in buildContent before any bind.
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

class IMIncomingRedPacketMessageViewHolder(itemView: View) : IMIncomingTextMessageViewHolder(itemView) {

    init {
        MethodTrace.enter(17643)
        MethodTrace.exit(17643)
    }

    override fun buildContent(content: FrameLayout) {
        MethodTrace.enter(17638)
        // Inflates its own layout into content instead of calling super.buildContent, so the ids
        // below are looked up in this layout.
        View.inflate(itemView.context, R.layout.message_list_incoming_red_package, content)
        text = content.findViewById(R.id.message_item_incoming_text)
        delete = content.findViewById(R.id.message_item_incoming_text_delete)

        icons.setPadding(
            ViewHolderHelpers.kM(1.5f).toInt(),
            ViewHolderHelpers.kM(1.5f).toInt(),
            ViewHolderHelpers.kM(1.5f).toInt(),
            ViewHolderHelpers.kM(1.5f).toInt()
        )
        (icons.layoutParams as ConstraintLayout.LayoutParams).marginStart = ViewHolderHelpers.`K0$XI`(5)

        // Set once at build time because the image does not change between messages.
        icons.setImageResource(R.mipmap.icon_red_packets)
        MethodTrace.exit(17638)
    }

    override fun bindMessage(message: IMMessageReceiveBean, actions: SparseArray<(item: IMMessageReceiveBean) -> Unit>): IMMessageViewHolder {
        MethodTrace.enter(17641)
        val h = super.bindMessage(message, actions)
        // Runs after super.bindMessage, so this is the last visibility set during a bind.
        icons.visibility = View.VISIBLE
        ViewClickHelpers.K0(icons)
        // Each bind attaches a new listener; setOnClickListener replaces the one left by the
        // previously bound message on a recycled holder.
        icons.setOnClickListener { view ->
            MethodTrace.enter(17957)
            // Ignore clicks that come too quickly after the previous one
            if (ClickThrottle.isThrottled(view)) {
                MethodTrace.exit(17957)
                return@setOnClickListener
            }
            val job = GlobalScope.launch(Dispatchers.Main) { }
            ViewClickHelpers.`K0$XI`(job, view)
            MethodTrace.exit(17957)
        }
        MethodTrace.exit(17641)
        return h
    }

}
