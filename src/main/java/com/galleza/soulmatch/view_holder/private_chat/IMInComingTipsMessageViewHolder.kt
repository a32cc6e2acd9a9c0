/*
 * Shows an incoming tips message as bare text. It reuses the incoming text holder's layout but
 * hides the content frame and the financial, icons, avatar and unread views. It also widens the
 * line spacing of error by 5 dp.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.view.View
import android.widget.FrameLayout

import androidx.core.view.isGone

import com.galleza.windmoon.dpToPxFloat

class IMInComingTipsMessageViewHolder(itemView: View) : IMIncomingTextMessageViewHolder(itemView) {
    override fun buildContent(content: FrameLayout) {
        super.buildContent(content)
        content.isGone = true
        financial.isGone = true
        icons.isGone = true
        avatar.isGone = true
        unread.isGone = true
        error.setLineSpacing(5f.dpToPxFloat(), 1f)
    }
}
