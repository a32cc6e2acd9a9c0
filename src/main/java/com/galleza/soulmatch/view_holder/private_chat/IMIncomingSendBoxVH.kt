/*
 * Shows an incoming blind-box message in a private chat and keeps track of whether the current
 * user has opened it. buildContent inflates the box layout into the message's content frame.
 * bindMessage fills in the image, title and description and attaches an OpenBoxClickListener. At
 * the same time it reads the stored open record on the IO dispatcher and sets the button state on
 * main. The listener calls setOpenedBoxUI and saveSendBoxData, so the saved record sets the button
 * state the next time this message is bound.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.graphics.Color
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.repository.entity.UserOpenBoxEntity
import com.galleza.soulmatch.view_holder.IMIncomingMessageViewHolder
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.windmoon.UserDataRepository
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.bindToHost
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.launchMain
import com.galleza.windmoon.lifecycleScope
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IMIncomingSendBoxVH(itemView: View) : IMIncomingMessageViewHolder(itemView) {
    init {
        MethodTrace.enter(17634)
        MethodTrace.exit(17634)
    }

    override fun buildContent(content: FrameLayout) {
        MethodTrace.enter(17622)
        // Clears any padding the frame carries so the box layout sits flush inside it.
        content.setPadding(0, 0, 0, 0)
        View.inflate(itemView.context, R.layout.message_list_incoming_receive_box_layout, content)
        MethodTrace.exit(17622)
    }

    override fun bindMessage(
        message: IMMessageReceiveBean,
        actions: SparseArray<(IMMessageReceiveBean) -> Unit>
    ): IMMessageViewHolder {
        MethodTrace.enter(17625)
        super.bindMessage(message, actions)
        // The stored state is read off the main thread, and the click listener below is attached
        // without waiting for it, so until the query returns the button keeps whatever state the
        // layout or an earlier binding left.
        lifeOwner.lifecycle.lifecycleScope.launch(Dispatchers.IO) {
            MethodTrace.enter(17696)
            val uid = UserManager.ins().uid
            // For uid 10, sender 20 and message 30 the lookup key is "10_20_30".
            val key = "${uid}_${message.senderUserId}_${message.msgId}"
            val entity = UserDataRepository.getInstance().getOpenBoxRepository().queryEntity(uid, key)
            launchMain {
                MethodTrace.enter(17829)
                MethodTrace.enter(17833)
                // A stored status of 2 means the box can still be opened
                if (entity == null || 2 == entity.status) {
                    itemView.findViewById<AppCompatTextView>(R.id.box_open)?.isEnabled = true
                    itemView.findViewById<AppCompatTextView>(R.id.box_open)?.setTextColor(Color.WHITE)
                    itemView.findViewById<AppCompatTextView>(R.id.box_open)?.text = "立即开启"
                } else {
                    itemView.findViewById<AppCompatTextView>(R.id.box_open)?.isEnabled = false
                    itemView.findViewById<AppCompatTextView>(R.id.box_open)?.setTextColor(Color.parseColor("#A2A2A2"))
                    itemView.findViewById<AppCompatTextView>(R.id.box_open)?.text = "已开启"
                }
                MethodTrace.exit(17833)
                MethodTrace.exit(17829)
            }
            MethodTrace.exit(17696)
        }.bindToHost(itemView)
        val boxContent = message.content_2.boxSendContent
        // An empty URL skips setImageURI, so the drawee keeps whatever image it already shows.
        if (boxContent.boxImageUrl.isNotEmpty()) {
            itemView.findViewById<SafetySimpleDraweeView>(R.id.box_receive_image).setImageURI(boxContent.boxImageUrl)
        }
        itemView.findViewById<AppCompatTextView>(R.id.box_receive_title).text = boxContent.receiverTitle
        itemView.findViewById<AppCompatTextView>(R.id.box_receive_desc).text = boxContent.receiverDesc
        val openButton = itemView.findViewById<AppCompatTextView>(R.id.box_open)
        openButton.installAccessibilityClick()
        openButton.setOnClickListener(OpenBoxClickListener(this, boxContent, message))
        MethodTrace.exit(17625)
        return this
    }

    /**
     * Sets the same disabled grey opened state as the repository branch in bindMessage; the ?.
     * calls do nothing if the view has no button.
     */
    internal fun setOpenedBoxUI() {
        MethodTrace.enter(17627)
        itemView.findViewById<AppCompatTextView>(R.id.box_open)?.isEnabled = false
        itemView.findViewById<AppCompatTextView>(R.id.box_open)?.setTextColor(Color.parseColor("#A2A2A2"))
        itemView.findViewById<AppCompatTextView>(R.id.box_open)?.text = "已开启"
        MethodTrace.exit(17627)
    }

    /**
     * Writes status 1 for this user, sender and message, and bindMessage reads that status as
     * opened on later binds.
     */
    internal fun saveSendBoxData(message: IMMessageReceiveBean) {
        MethodTrace.enter(17633)
        UserDataRepository.getInstance().getOpenBoxRepository().saveEntity(UserOpenBoxEntity().apply {
            uid = UserManager.ins().uid
            peerId = message.senderUserId
            messageId = message.msgId
            status = 1
        })
        MethodTrace.exit(17633)
    }
}
