/*
 * Base holder for messages received from another user. After the shared binding it hides the icons
 * and picks a bubble background based on whether the status is LOCAL_FAIL. It fills in the avatar,
 * frame and VIP state once the sender's user model arrives, and shows an earnings line built from
 * the message's financial content. Subclasses override bindVip to react to the sender's VIP flag,
 * and detaching the view unbinds the message.
 */
package com.galleza.soulmatch.view_holder

import android.annotation.SuppressLint
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.MessageStatus
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.FrameMedalHelper
import com.galleza.windmoon.UserRepository

abstract class IMIncomingMessageViewHolder(itemView: View) : IMMessageViewHolder(itemView) {
  /**
   * Looked up on every access rather than cached, so each read goes through findViewById on the
   * current itemView.
   */
  val unread: View get() = itemView.findViewById(R.id.message_item_unread)
  val financial: TextView get() = itemView.findViewById(R.id.message_item_financial)
  override fun onViewDetached(message: IMMessageReceiveBean) {
    unbindMessage(message)
  }

  @SuppressLint("SetTextI18n")
  override fun bindMessage(
    message: IMMessageReceiveBean,
    actions: SparseArray<(IMMessageReceiveBean) -> Unit>
  ): IMMessageViewHolder {
    super.bindMessage(message, actions)
    icons.visibility = View.GONE
    // messageStatus holds an enum ordinal, so it is compared against LOCAL_FAIL.ordinal rather
    // than the enum itself.
    if (message.messageStatus == MessageStatus.LOCAL_FAIL.ordinal) {
      content.setBackgroundResource(R.drawable.message_item_incoming_delete)
    } else {
      content.setBackgroundResource(R.drawable.message_item_incoming)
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
    message.getContent().financial_content.let {
      // Supported types with non-blank earnText show that text. Otherwise a positive earn is
      // shown, e.g. earn = 5 gives "+5积分", followed by tips when needShowTips() is true. With
      // neither, the line is hidden so text from an earlier binding does not stay visible.
      if (it.earnText.isNotBlank() && supportType) {
        val text =
          "${it.earnText} ${if (it.needShowTips()) it.tips else ""}"
        financial.text = text
        financial.visibility = View.VISIBLE
      } else {
        if (it.earn > 0) {
          financial.text =
            "+${it.earn}积分 ${if (it.needShowTips()) it.tips else ""}"
          financial.visibility = View.VISIBLE
        } else {
          financial.visibility = View.GONE
        }
      }
    }
    return this
  }

  open fun bindVip(isVip: Boolean) {}
}
