/*
 * Builds the outgoing text message layout for tips messages, then hides its content frame, icon
 * and avatar.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.view.View
import android.widget.FrameLayout
import com.galleza.windmoon.DisplayUtil

/**
 * Outgoing tips message view holder.
 */
class IMOutgoingTipsMessageViewHolder(itemView: View) :
    IMOutgoingTextMessageViewHolder(itemView) {
    override fun buildContent(content: FrameLayout) {
        super.buildContent(content)
        content.visibility = View.GONE
        icons.visibility = View.GONE
        avatar.visibility = View.GONE
        // Adds 5 dp of extra spacing between lines of the error text and keeps the line spacing
        // multiplier at 1.
        error.setLineSpacing(DisplayUtil.dpToPxFloat(5.0f), 1.0f)
    }
}
