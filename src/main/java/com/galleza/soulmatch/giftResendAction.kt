/*
 * Opens a send-gift dialog for the gift carried by a group chat message, after a short pause. The
 * target user and every piece of dialog text depend on the current user's role: sender of the
 * message, its receiver, or a third party. The config's description builds a spannable line that
 * shows the other party's nickname in a fixed color. When the dialog hands back a chosen gift, the
 * callback tags it and sends it to the target, but only if the original gift allows feedback.
 */
package com.galleza.soulmatch

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.bean.GiftType
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.view.SendGiftDialog
import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.GiftMessageSender
import com.galleza.windmoon.GiftDialogConfig
import com.galleza.windmoon.handleMessage

import kotlinx.coroutines.delay

internal suspend fun giftResendAction(activity: GroupChatActivity, msg: GroupChatBean) {
    // Suspends for 100 ms, so the dialog opens no earlier than that after the call.
    delay(100)
    val gift = msg.messageContent.giftContent.toGiftBean()
    // A received gift is answered to its sender, otherwise it goes to the original receiver
    val targetId = if(msg.isSenderFlag()) msg.receiverId() else if(msg.receiverId() == LoggedInUser.K0().`K0$XI`()) msg.senderId() else msg.receiverId()
    val innerExtraConfig = object : GiftDialogConfig {
        // The feedback check comes first, so a gift that cannot be returned gets the same button
        // text whatever the user's role.
        override fun buttonText(): String = if(!gift.isCanFeedBack()) "确定" else if (msg.isSenderFlag()) "继续赠送" else if (msg.receiverId() == LoggedInUser.K0().`K0$XI`()) "回赠礼物" else "我也要送"
        override fun describe(bean: GiftBean): CharSequence? = when {
            // A receiver of a non-returnable gift sees only the bean's name, with no styled
            // nickname.
            msg.receiverId() == LoggedInUser.K0().`K0$XI`() && !bean.isCanFeedBack() -> bean.name
            else -> {
                SpannableStringBuilder().apply {
                    when {
                        bean.isFromLuckyGift -> {
                            when {
                                msg.isSenderFlag() -> {
                                    append("使用")
                                    append(bean.luckyName)
                                    append("送给")
                                    // A null nickname falls back to the target id as text, and
                                    // handleMessage(6) is applied to whichever string results.
                                    append((msg.receiverUser.nick ?: targetId.toString()).handleMessage(6), ForegroundColorSpan(Color.parseColor("#DB8CFD")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    append("\n${bean.gold}金币")
                                    append(bean.name)
                                }

                                // The receiver's text names the sender's nickname, the party the
                                // gift would be returned to.
                                msg.receiverId() == LoggedInUser.K0().`K0$XI`() -> {
                                    append("收到")
                                    append("${bean.gold}金币")
                                    append(bean.name)
                                    append("\n使用")
                                    append(bean.luckyName)
                                    append("回赠")
                                    append((msg.sendUser.nick ?: targetId.toString()).handleMessage(6), ForegroundColorSpan(Color.parseColor("#DB8CFD")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                                }

                                else -> {
                                    // A third party gets the same text as the sender branch,
                                    // naming the original receiver.
                                    append("使用")
                                    append(bean.luckyName)
                                    append("送给")
                                    append((msg.receiverUser.nick ?: targetId.toString()).handleMessage(6), ForegroundColorSpan(Color.parseColor("#DB8CFD")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    append("\n${bean.gold}金币")
                                    append(bean.name)
                                }
                            }
                        }

                        else -> {
                            // For example, when the current user received the gift and is not
                            // flagged as sender, the verb is "回赠" and the next line shows the
                            // sender's nickname.
                            if (msg.isSenderFlag() || msg.receiverId() != LoggedInUser.K0().`K0$XI`()) {
                                append("送给")
                            } else {
                                append("回赠")
                            }
                            // This branch uses handleMessage(7), while the lucky-gift branches use
                            // 6.
                            append(((if(msg.receiverId() == LoggedInUser.K0().`K0$XI`()) msg.sendUser.nick else msg.receiverUser.nick) ?: targetId.toString()).handleMessage(7), ForegroundColorSpan(Color.parseColor("#DB8CFD")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            append(" ")
                            append(bean.name)
                        }
                    }
                }
            }
        }
        // Reports the original message's gift, not the bean passed to describe.
        override fun canFeedBack(): Boolean = gift.isCanFeedBack()
    }
    val onGiftSend: (bean: GiftBean) -> Unit = {
        if (gift.isCanFeedBack()) {
            // The chosen bean is changed in place before sending.
            it.buzId = 5
            it.liveId = activity.viewModel.liveId.toString()
            // A COMBO gift goes out as a combo send; send picks that route from its type.
            GiftMessageSender.send(targetId, it)
        }
    }
    SendGiftDialog(activity, gift, innerExtraConfig, onGiftSend).showDialog()
}
