package com.galleza.soulmatch

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.bean.GiftType
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.model.GroupGiftConfigViewModel
import com.galleza.soulmatch.view.SendGiftDialog
import com.galleza.soulmatch.viewmodel.GiftTipsViewModel
import com.galleza.windmoon.BaseViewModel
import com.galleza.windmoon.GiftActionCallback
import com.galleza.windmoon.GiftCenter
import com.galleza.windmoon.KeyboardHelper
import com.galleza.windmoon.TraceProbe
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.ViewModelCompat
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.ellipsize
import com.galleza.windmoon.scopeOf
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FamilyGroupChatActivity {

    private class ClickListener(private val activity: FamilyGroupChatActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            TraceProbe.enter(11082)
            // Every early return must still close the trace opened above, so enter and exit stay
            // paired.
            if (view.shouldThrottle()) {
                TraceProbe.exit(11082)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                TraceProbe.enter(11640)
                activity.enterGroupView()

                // An open soft input panel means the text field gets the keyboard and the emoji
                // toggle is cleared. Otherwise any keyboard is hidden and the panel is reset.
                if (activity.groupChatSoftInputLayout.visibility == View.VISIBLE) {
                    KeyboardHelper.showKeyboard(activity.groupChatText)
                    activity.groupChatEmoji.isSelected = false
                } else {
                    // The cast throws ClassCastException if the panel's context is not an
                    // Activity.
                    val host = activity.groupChatSoftInputLayout.context as Activity
                    // With nothing focused there is no keyboard to hide.
                    if (host.currentFocus != null) {
                        KeyboardHelper.hideKeyboard(host.currentFocus)
                    }
                    activity.scopeOf().launch(Dispatchers.Main) { activity.resetSoftInputPanel() }
                }
                TraceProbe.exit(11640)
            }
            job.bindTo(view)
            TraceProbe.exit(11082)
        }
    }

    private suspend fun giftResendAction(msg: GroupChatBean) {
        TraceProbe.enter(25083)
        delay(100L)
        val bean = msg.content.giftContent.toGiftBean()
        // Three roles. The sender sends to the same receiver again. The current user, as receiver,
        // sends back to the sender. A bystander sends to the original receiver.
        val targetId = if (msg.isSender) msg.receiverId() else if (msg.receiverId() == UserManager.ins().uid) msg.senderId() else msg.receiverId()
        //赠送礼物对话框
        val callback = object : GiftActionCallback {
            override fun confirmText(): String {
                TraceProbe.enter(22445)
                // The label follows the same three roles as targetId, but only when the gift
                // allows feedback.
                val text = if (!bean.isCanFeedBack) {
                    "\u786e\u5b9a"
                } else if (msg.isSender) {
                    "\u7ee7\u7eed\u8d60\u9001"
                } else if (msg.receiverId() == UserManager.ins().uid) {
                    "\u56de\u8d60\u793c\u7269"
                } else {
                    "\u6211\u4e5f\u8981\u9001"
                }
                TraceProbe.exit(22445)
                return text
            }

            override fun describe(gift: GiftBean): CharSequence {
                TraceProbe.enter(22453)
                // A receiver who cannot send a gift back sees only the gift name.
                if (msg.receiverId() == UserManager.ins().uid && !gift.isCanFeedBack) {
                    val name = gift.name
                    TraceProbe.exit(22453)
                    return name
                }
                val builder = SpannableStringBuilder()
                // This default is kept only when the current user is the receiver and not the
                // sender.
                var action = "\u56de\u8d60"
                if (gift.isFromLuckyGift) {
                    if (msg.isSender) {
                        builder.append("\u4f7f\u7528")
                        builder.append(gift.luckyName)
                        builder.append("\u9001\u7ed9")
                        val nick = msg.receiverUser.nick
                        // A missing nickname falls back to the target id. Lucky-gift lines cut
                        // names at 6 and plain lines at 7.
                        builder.append((nick ?: targetId.toString()).ellipsize(6),
                                ForegroundColorSpan(Color.parseColor("#DB8CFD")), 33)
                        builder.append("\n" + gift.gold + "\u91d1\u5e01")
                        builder.append(gift.name)
                    } else if (msg.receiverId() == UserManager.ins().uid) {
                        builder.append("\u6536\u5230")
                        builder.append("" + gift.gold + "\u91d1\u5e01")
                        builder.append(gift.name)
                        builder.append("\n\u4f7f\u7528")
                        builder.append(gift.luckyName)
                        builder.append("\u56de\u8d60")
                        val nick = msg.sendUser.nick
                        builder.append((nick ?: targetId.toString()).ellipsize(6),
                                ForegroundColorSpan(Color.parseColor("#DB8CFD")), 33)
                    } else {
                        builder.append("\u4f7f\u7528")
                        builder.append(gift.luckyName)
                        builder.append("\u9001\u7ed9")
                        val nick = msg.receiverUser.nick
                        builder.append((nick ?: targetId.toString()).ellipsize(6),
                                ForegroundColorSpan(Color.parseColor("#DB8CFD")), 33)
                        builder.append("\n" + gift.gold + "\u91d1\u5e01")
                        builder.append(gift.name)
                    }
                } else {
                    if (msg.isSender || msg.receiverId() != UserManager.ins().uid) {
                        action = "\u9001\u7ed9"
                    }
                    builder.append(action)
                    // This picks the sender when the current user received the gift, otherwise the
                    // receiver. That matches targetId.
                    val nick = (if (msg.receiverId() == UserManager.ins().uid) msg.sendUser else msg.receiverUser).nick
                    builder.append((nick ?: targetId.toString()).ellipsize(7),
                            ForegroundColorSpan(Color.parseColor("#DB8CFD")), 33)
                    builder.append(" ")
                    builder.append(gift.name)
                }
                TraceProbe.exit(22453)
                return builder
            }

            override fun isFeedbackEnabled(): Boolean {
                TraceProbe.enter(22454)
                val canFeedBack = bean.isCanFeedBack
                TraceProbe.exit(22454)
                return canFeedBack
            }
        }
        val onResend: (GiftBean) -> Unit = { resent ->
            TraceProbe.enter(23247)
            if (bean.isCanFeedBack) {
                resent.buzId = 5
                resent.liveId = familyChatViewModel.liveId.toString()
                // The combo flag is true only when the picked gift's type equals GiftType.COMBO.
                GiftCenter.giftSender.dispatch(targetId, resent, isCombo = resent.type == GiftType.COMBO.value)
            }
            TraceProbe.exit(23247)
        }
        SendGiftDialog(this@FamilyGroupChatActivity, bean, callback, onResend).show()
        TraceProbe.exit(25083)
    }

    private class GiftTipsFactory : ViewModelCompat.ViewModelFactory {
        override fun <T : BaseViewModel> create(modelClass: Class<T>): T {
            TraceProbe.enter(8111)
            val tips = GiftTipsViewModel(1001)
            TraceProbe.exit(8111)
            // modelClass is ignored and the cast is unchecked. Requesting any other type fails
            // with ClassCastException where the result is used, not here.
            return tips as T
        }
    }

    private class GiftConfigFactory : ViewModelCompat.ViewModelFactory {
        override fun <T : BaseViewModel> create(modelClass: Class<T>): T {
            TraceProbe.enter(8394)
            val config = GroupGiftConfigViewModel()
            TraceProbe.exit(8394)
            // As above, this always returns a GroupGiftConfigViewModel, whatever class was asked
            // for.
            return config as T
        }
    }

    private object GiftTipsViewModelProvider : () -> ViewModelCompat.ViewModelFactory {
        init {
            TraceProbe.enter(5313)
            TraceProbe.exit(5313)
        }

        /**
         * Each call builds a new factory, so factories are never shared.
         */
        override fun invoke(): ViewModelCompat.ViewModelFactory {
            TraceProbe.enter(5215)
            TraceProbe.enter(5216)
            val factory = GiftTipsFactory()
            TraceProbe.exit(5216)
            TraceProbe.exit(5215)
            return factory
        }
    }

    private object GiftConfigViewModelProvider : () -> ViewModelCompat.ViewModelFactory {
        init {
            TraceProbe.enter(11028)
            TraceProbe.exit(11028)
        }

        override fun invoke(): ViewModelCompat.ViewModelFactory {
            TraceProbe.enter(11025)
            TraceProbe.enter(11027)
            val factory = GiftConfigFactory()
            TraceProbe.exit(11027)
            TraceProbe.exit(11025)
            return factory
        }
    }
}
