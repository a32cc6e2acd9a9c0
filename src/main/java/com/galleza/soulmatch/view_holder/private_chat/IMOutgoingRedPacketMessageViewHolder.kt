/*
 * Shows an outgoing red packet message by reusing the outgoing text holder's binding with its own
 * layout and icon. buildContent runs first: it inflates the red packet layout into the content
 * frame, points the inherited text and delete views at it, and styles the icon. bindMessage then
 * lets the parent bind the message, shows status and the icon, and adds a throttled click on the
 * icon. Each method wraps its work in a TraceLog begin/end pair with a matching id.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.ClickHelper
import com.galleza.windmoon.Dimens
import com.galleza.windmoon.TraceLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Description：<红包消息发出ViewHolder><br>
 */
class IMOutgoingRedPacketMessageViewHolder(itemView: View) : IMOutgoingTextMessageViewHolder(itemView) {

    init {
        TraceLog.begin(18015)
        TraceLog.end(18015)
    }

    override fun buildContent(content: FrameLayout) {
        TraceLog.begin(18013)
        View.inflate(itemView.context, R.layout.message_list_outgoing_red_package, content)

        // These are reassigned after inflating so that the parent's binding, which runs later in
        // bindMessage, writes into this layout's views.
        text = content.findViewById(R.id.message_item_outgoing_text)
        delete = content.findViewById(R.id.message_item_outgoing_text_delete)

        icons.run {
            // The cast below needs icons to sit in a ConstraintLayout; any other parent would
            // throw here.
            setPadding(
                Dimens.dpToPx(1.5f).toInt(),
                Dimens.dpToPx(1.5f).toInt(),
                Dimens.dpToPx(1.5f).toInt(),
                Dimens.dpToPx(1.5f).toInt()
            )
            (layoutParams as ConstraintLayout.LayoutParams).marginEnd = Dimens.dpToPxInt(5)
            setImageResource(R.mipmap.icon_red_packets)
        }

        // Hidden while building; bindMessage shows it again once the parent has bound the message.
        status.visibility = View.GONE
        TraceLog.end(18013)
    }

    override fun bindMessage(message: IMMessageReceiveBean, actions: SparseArray<(IMMessageReceiveBean) -> Unit>): IMMessageViewHolder {
        TraceLog.begin(18014)
        val boundHolder = super.bindMessage(message, actions)
        // These are set after super.bindMessage so these values win over whatever the parent set.
        status.visibility = View.VISIBLE
        icons.visibility = View.VISIBLE
        ClickHelper.installAccessibilityClick(icons)
        icons.setOnClickListener { view ->
            TraceLog.begin(17708)
            // A throttled tap still closes its trace before it returns.
            if (ClickGuard.shouldThrottle(view)) {
                TraceLog.end(17708)
                return@setOnClickListener
            }
            // The click launches no further action.
            val job = GlobalScope.launch(Dispatchers.Main) {
                TraceLog.begin(17892)
                TraceLog.end(17892)
            }
            ClickHelper.bindJob(job, view)
            TraceLog.end(17708)
        }

        TraceLog.end(18014)
        return boundHolder
    }

}
