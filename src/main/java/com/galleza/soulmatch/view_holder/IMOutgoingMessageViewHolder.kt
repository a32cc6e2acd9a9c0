/*
 * Base holder for messages the current user sent. It binds the shared content, picks a bubble
 * background by isIllegal(), loads the sender's avatar, frame and VIP flag once, and shows an
 * optional extra comment. It then sets a status line: a failed send gets a red label whose click
 * runs actions[2] on the main dispatcher, a NORMAL status gets a grey label, and other states
 * clear the text. Subclasses override bindVip.
 */
package com.galleza.soulmatch.view_holder

import android.graphics.Color
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.MessageStatus
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view.MessageExtraCommentView
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.Logger
import com.galleza.windmoon.FrameMedalHelper
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.ViewAccessibility
import com.galleza.windmoon.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class IMOutgoingMessageViewHolder(itemView: View) : IMMessageViewHolder(itemView) {
  /**
   * Unlike status, this view is resolved once at construction and kept.
   */
  private val extraComment: MessageExtraCommentView =
    itemView.findViewById(R.id.messageExtraComment)
  val status: TextView get() = itemView.findViewById(R.id.message_item_status)
  override fun bindMessage(
    message: IMMessageReceiveBean,
    actions: SparseArray<(IMMessageReceiveBean) -> Unit>
  ): IMMessageViewHolder {
    // Hidden before the shared binding; the branches below only change its text, colour, icon and
    // click handler.
    status.visibility = View.GONE
    super.bindMessage(message, actions)
    if (message.isIllegal()) {
      content.setBackgroundResource(R.drawable.message_item_outgoing_delete)
    } else {
      content.setBackgroundResource(R.drawable.message_item_outgoing)
    }
    AppUtils.observeNonNullOnce(
      UserRepository.getInstance(message.senderUserId).getUserModelLiveData()
    ) {
      if (it != null) {
        avatar.setAvatar(it.portrait, it.gender)
        FrameMedalHelper.showFrame(it.headFrameLevel, 1, avatar, it.stFrameUrl ?: "", it.dyFrameUrl ?: "")
        bindVip(it.isVip)
      }
    }
    message.getContent().let {
      val texts = it.extraComment.textList
      val items = it.extraComment.highlightList
      // Shown when either list has entries and the type is supported, e.g. empty texts with one
      // highlight still shows the view.
      if ((texts.isNotEmpty() || items.isNotEmpty()) && supportType) {
        extraComment.visibility = View.VISIBLE
        extraComment.setTextList(texts, items)
      } else {
        extraComment.visibility = View.GONE
      }
    }
    // A deleteFlag of 5 is handled like a LOCAL_FAIL status; both cases also require supportType.
    if ((message.messageStatus == MessageStatus.LOCAL_FAIL.ordinal || message.deleteFlag == 5) && supportType) {
      Logger.errorLine(
        "Message check, UI Failure, uid = ${message.senderUserId}, messageStatus = ${message.messageStatus}, deleteFlag = ${message.deleteFlag}, msgid = ${message.msgId}"
      )
      status.text = "发送失败"
      status.setTextColor(Color.parseColor("#FF7171"))
      val drawable = itemView.context.resources.getDrawable(R.drawable.message_send_failed_icon)
      // setCompoundDrawables draws using the drawable's own bounds, so a 12dp square is set first.
      drawable.setBounds(0, 0, ViewUtils.dpToPx(12), ViewUtils.dpToPx(12))
      status.setCompoundDrawables(drawable, null, null, null)
      ViewAccessibility.prepareView(status)
      status.setOnClickListener { view ->
        // Ignore clicks that arrive too quickly after the previous one
        if (ClickThrottle.isFastClick(view)) return@setOnClickListener
        // The handler stored at key 2 of actions runs in a coroutine on the main dispatcher, and
        // the resulting Job is handed to ViewAccessibility with the clicked view.
        val job = GlobalScope.launch(Dispatchers.Main) {
          actions[2].invoke(message)
        }
        ViewAccessibility.attachNodeHost(job, view)
      }
    } else {
      if (message.messageStatus == MessageStatus.NORMAL.ordinal) {
        status.text = "发送成功"
        status.setTextColor(Color.parseColor("#999999"))
        status.setCompoundDrawables(null, null, null, null)
      } else {
        // Any other status clears the text and icon but leaves the text colour as it was.
        status.text = ""
        status.setCompoundDrawables(null, null, null, null)
      }
    }
    return this
  }

  open fun bindVip(isVip: Boolean) {}
}
