/*
 * Displays an outgoing tease gift message by reusing the outgoing text message layout and adding a
 * gift icon. buildContent runs on the inflated content: it looks up the text and delete views,
 * pads the icon and hides the status view. bindMessage runs for each message and first delegates
 * to the parent binding. It then shows the status view, attaches a guarded click handler to the
 * icon and picks the icon image from the message's financialFlag.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.windmoon.ClickUtil
import com.galleza.windmoon.DisplayUtil
import com.galleza.windmoon.ViewClickHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Outgoing tease gift message view holder.
 */
class IMOutgoingTeaseGiftMessageViewHolder(itemView: View) :
    IMOutgoingTextMessageViewHolder(itemView) {
    override fun buildContent(content: FrameLayout) {
        super.buildContent(content)
        val text: TextView = content.findViewById(R.id.message_item_outgoing_text) as TextView

        // Stores the looked-up views in the inherited text and delete fields once the parent has
        // built its content.
        this.text = text
        val textDelete: TextView =
            content.findViewById(R.id.message_item_outgoing_text_delete) as TextView
        delete = textDelete
        icons.setPadding(
            DisplayUtil.dpToPx(1),
            DisplayUtil.dpToPx(1),
            DisplayUtil.dpToPx(1),
            DisplayUtil.dpToPx(1)
        )
        val lp = icons.layoutParams as ConstraintLayout.LayoutParams
        lp.marginEnd = DisplayUtil.dpToPx(7)
        status.visibility = View.GONE
    }

    override fun bindMessage(
        message: IMMessageReceiveBean,
        actions: SparseArray<(message: IMMessageReceiveBean) -> Unit>
    ): IMMessageViewHolder {
        val holder = super.bindMessage(message, actions)
        // The status view is hidden at build time and shown here, after the parent binding has
        // run.
        status.visibility = View.VISIBLE

        ViewClickHelper.prepareClick(icons)
        icons.setOnClickListener { view ->
            if (ClickUtil.isFastClick(view)) {
                return@setOnClickListener
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
            }
            ViewClickHelper.bindJob(job, view)
        }
        // A financialFlag of 0 shows the unread icon and 1 shows the read icon; any other value,
        // such as 2 or -1, shows the unreply icon.
        when (message.financialFlag) {
            0 -> {
                icons.setImageResource(R.mipmap.icon_tease_gift_unread)
            }
            1 -> {
                icons.setImageResource(R.mipmap.icon_tease_gift_read)
            }
            else -> {
                icons.setImageResource(R.mipmap.icon_tease_gift_unreply)
            }
        }
        icons.visibility = View.VISIBLE
        return holder
    }
}
