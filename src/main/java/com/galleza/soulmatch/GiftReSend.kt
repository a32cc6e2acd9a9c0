package com.galleza.soulmatch

import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.bean.GiftType
import com.galleza.soulmatch.view.SendGiftDialog
import com.galleza.windmoon.GiftMessageSender
import com.galleza.windmoon.MethodTrace
import kotlinx.coroutines.delay

class GiftReSend(private val activity: IMMessageListActivity, private val gift: GiftBean, private val isSender: Boolean) {

    suspend fun show() {
        MethodTrace.enter(18051)
        // Waits 100 ms before building the dialog. The delay is why show() must be called from a
        // coroutine.
        delay(100)
        val dialog = SendGiftDialog(activity, gift, GiftReSendCallbacks(gift, isSender), { it ->
            MethodTrace.enter(19444)
            // Only gifts that allow feedback are sent again
            if (gift.isCanFeedBack) {
                it.buzId = 2
                // On success the first message is refreshed and the returned message is played as a
                // gift (the sender shows no backpack notice).
                GiftMessageSender.send(activity.targetUserId, it, {
                    MethodTrace.enter(9652)
                    activity.messageService?.run {
                        updateFirst()
                    }
                    activity.giftPlayPush(it.msg.toGiftBean())
                    MethodTrace.exit(9652)
                })
            }
            MethodTrace.exit(19444)
        })
        dialog.show()
        MethodTrace.exit(18051)
    }

}
