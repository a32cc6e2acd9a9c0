/*
 * Shows a received gift in a private chat. buildContent inflates the gift layout into the content
 * frame and keeps the picture, name and count views, and bindMessage fills them from the message's
 * gift content. bindMessage also uses headerFlag to show or hide the date space and to set the
 * avatar's top margin. buildContent must run before bindMessage, since the three lateinit views
 * are read there.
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
import com.galleza.soulmatch.view_holder.IMIncomingMessageViewHolder
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.windmoon.GiftResourceManager
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.UiUtils
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

class IMIncomingGiftMessageViewHolder(itemView: View) : IMIncomingMessageViewHolder(itemView) {

    init {
        MethodTracer.enter(17982)
        MethodTracer.exit(17982)
    }

    lateinit var giftPic: SafetySimpleDraweeView
    lateinit var giftName: TextView
    lateinit var giftNum: TextView

    override fun buildContent(content: FrameLayout) {
        MethodTracer.enter(17974)
        // Padding is zeroed so the inflated gift layout fills the frame.
        content.setPadding(0, 0, 0, 0)
        View.inflate(content.context, R.layout.message_list_incoming_gift, content)
        giftPic = content.findViewById(R.id.giftPic)
        giftName = content.findViewById(R.id.giftName)
        giftNum = content.findViewById(R.id.giftNum)
        MethodTracer.exit(17974)
    }

    @SuppressLint("SetTextI18n")
    override fun bindMessage(
        message: IMMessageReceiveBean,
        actions: SparseArray<(IMMessageReceiveBean) -> Unit>
    ): IMMessageViewHolder {
        MethodTracer.enter(17980)
        super.bindMessage(message, actions)
        val giftContent = message.content_2.giftContent
        // The picture URL comes from the gift's resId through GiftResourceManager, not from the
        // message.
        val giftPicUrl = GiftResourceManager.getGiftPic(giftContent.resId)
        giftPic.setImageURI(giftPicUrl)
        giftName.text = UiUtils.ellipsize(giftContent.giftName, 6, "")
        // A giftNum of 3 is shown as "x3".
        giftNum.text = "x${giftContent.giftNum}"
        content.setBackgroundColor(Color.TRANSPARENT)
        dateSpace.visibility = if (message.headerFlag) View.VISIBLE else View.GONE
        val layoutParams = avatar.layoutParams
        // A null layoutParams exits the tracer before throwing, so enter and exit stay paired. The
        // cast below throws ClassCastException if the params are not ConstraintLayout ones.
        if (layoutParams == null) {
            MethodTracer.exit(17980)
            throw NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
        }
        val params = layoutParams as ConstraintLayout.LayoutParams
        // Both branches set topMargin, so a header's 10dp margin is not kept when the holder is
        // bound again to a row without one.
        if (message.headerFlag) {
            params.topMargin = UiUtils.dpToPx(10)
        } else {
            params.topMargin = 0
        }
        MethodTracer.exit(17980)
        return this
    }
}
