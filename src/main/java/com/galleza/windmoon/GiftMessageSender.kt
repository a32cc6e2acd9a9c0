/*
 * Sends gifts to one or more users through GiftApi and turns each server reply into caller
 * callbacks and on-screen prompts. All members live on the companion object. send wraps one id and
 * hands off to dispatch, which chooses between the single-combo request and the general gift
 * request; sendBagGift and sendComboMessage call their own endpoints directly. Each sender that
 * takes callbacks passes the response through HostModule.shunt with dmError 0 as success, writes
 * the gift's id, name and type onto the returned message before calling success, and otherwise
 * calls fail and shows a prompt chosen by dmError. The caller's GiftBean is shared state:
 * sendSingleGift writes its seq and comboCode, and later calls read them.
 */
package com.galleza.windmoon

import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.MaleLimitDialogActivity
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.bean.GiftType
import com.galleza.soulmatch.http.ApiMessageSendBagGiftParam
import com.galleza.soulmatch.http.ApiMessageSendGiftCMSGParam
import com.galleza.soulmatch.http.ApiMessageSendGiftParam
import com.galleza.soulmatch.http.GiftBagSendItem
import com.galleza.soulmatch.http.GiftSendBean
import com.galleza.soulmatch.user.charge.UserChargeDialog

/**
 * Holds no instance state; every member sits on the companion object named sender, so callers
 * reach it through the class itself.
 */
class GiftMessageSender {
    companion object sender {
        /**
         * 发送礼物消息
         * 根据礼物类型和数量选择不同的发送策略
         * @param userId 接收用户ID
         * @param gift 礼物信息
         * @param success 发送成功回调
         * @param fail 发送失败回调
         * @param batch 是否批量发送
         */
        fun send(
            userId: Int,
            gift: GiftBean,
            success: (GiftSendBean) -> Unit = {},
            fail: (GiftSendBean) -> Unit = {},
            batch: Boolean = false
        ) {
            // The id is wrapped in a one-element array, so dispatch sees size 1 and can take the
            // combo path unless batch is true.
            dispatch(intArrayOf(userId), gift, success, fail, batch)
        }

        /**
         * 发送CMSG格式的连击礼物
         * @param userId 接收用户ID
         * @param gift 礼物信息
         */
        fun sendComboMessage(userId: Int, gift: GiftBean) {
            // There is no result handler and the error handler is empty, so the caller learns
            // nothing about the outcome. Unlike sendSingleGift, it neither sets up comboCode nor
            // sends buzId, so a gift whose comboCode was never set sends "0".
            ApiClient.request(GiftApi::class.java, { apiClient ->
                apiClient.sendGiftCmsg(
                    ApiMessageSendGiftCMSGParam(
                        dst = userId,
                        giftId = gift.id,
                        seq = gift.seq,
                        comboCode = gift.comboCode.toString(),
                        num = gift.num,
                        liveId = gift.liveId
                    )
                )
            }, error = {})
        }

        /**
         * 分发礼物发送请求
         * @param users 接收用户ID数组
         * @param gift 礼物信息
         * @param success 成功回调
         * @param fail 失败回调
         * @param batch 是否批量发送
         */
        fun dispatch(
            users: IntArray, gift: GiftBean,
            success: (GiftSendBean) -> Unit = {},
            fail: (GiftSendBean) -> Unit = {},
            batch: Boolean = false
        ) {
            // Branch order matters: batch, or more than one user, always goes to sendGift before
            // the gift type is checked. Only a single user with a COMBO gift of num 1 that is not
            // from a lucky gift reaches sendSingleGift. For example, users [7] with such a gift
            // goes there, while num 10 or users [7, 8] goes to sendGift. users must not be empty,
            // since the combo path reads users[0].
            when {
                batch -> sendGift(users, gift, success, fail)
                users.size > 1 -> sendGift(users, gift, success, fail)
                gift.type == GiftType.COMBO.value -> {
                    if (gift.num == 1 && !gift.isFromLuckyGift) {
                        sendSingleGift(users[0], gift, success, fail)
                    } else {
                        sendGift(users, gift, success, fail)
                    }
                }
                else -> sendGift(users, gift, success, fail)
            }
        }

        /**
         * 发送单个礼物(连击礼物)
         * 用于连击礼物
         * @param userId 接收用户ID
         * @param gift 礼物信息
         * @param success 成功回调
         * @param fail 失败回调
         */
        private fun sendSingleGift(
            userId: Int,
            gift: GiftBean,
            success: (GiftSendBean) -> Unit,
            fail: (GiftSendBean) -> Unit
        ) {
            // 尚无连击码时，从第一次连击开始
            if (gift.comboCode <= 0L) {
                // Starts a new chain: seq resets to 1 and the current time in milliseconds becomes
                // the combo code. These writes land on the caller's GiftBean, so a later call with
                // the same bean reuses this code; this method never advances seq itself.
                gift.seq = 1
                gift.comboCode = System.currentTimeMillis()
            }
            // The reply goes through HostModule.shunt with dmError 0 as the success test; the
            // error handler is empty, so neither callback runs on that path.
            ApiClient.request(GiftApi::class.java, { apiClient ->
                apiClient.sendGiftCmsgOne(
                    ApiMessageSendGiftCMSGParam(
                        dst = userId,
                        giftId = gift.id,
                        seq = gift.seq,
                        comboCode = gift.comboCode.toString(),
                        num = gift.num,
                        buzId = gift.buzId,
                        liveId = gift.liveId
                    )
                )
            }, result = {
                HostModule.shunt(it, {
                    // dmError == 0 表示成功
                    it?.dmError == 0
                }, { result ->
                    result.msg.apply {
                        // Overwrites the returned message with this client's combo code, seq, gift
                        // id and name, and forces the type to COMBO. Receivers therefore see the
                        // values this client sent rather than whatever the server filled in.
                        this.type = GiftType.COMBO.value
                        this.comboCode = gift.comboCode.toString()
                        this.seq = gift.seq
                        this.giftId = gift.id
                        this.giftName = gift.name
                    }
                    Logger.info("MessageStrategy gift id: ${gift.id} send success".formatLogMessage())
                    // success gets the same response object whose msg was just edited.
                    success(result)
                }, { result ->
                    result?.let(fail)
                    // 余额不足逻辑
                    if (it?.dmError == 701) {
                        // fail runs first, and only when the shunt hands over a non-null result.
                        // The branches below test the raw reply's dmError. Code 701 shows a top-up
                        // toast and then opens UserChargeDialog only if the current activity is a
                        // FragmentActivity; otherwise just the toast appears.
                        Toaster.postToast("金币不足，请先充值哦")
                        (ActivityHolder.currentActivity as? FragmentActivity)?.run {
                            UserChargeDialog(this, "2").show()
                        }
                    } else if (it?.dmError == 5003) {
                        (ActivityHolder.currentActivity)?.run {
                            // Needs a current activity; passes the server's errorMsg, or an empty
                            // string when it has none.
                            MaleLimitDialogActivity.Launcher(this, it.errorMsg ?: "").start()
                        }
                    } else if (it?.dmError == 656
                        || it?.dmError == 655
                    ) {
                        (ActivityHolder.currentActivity)?.run {
                            // Codes 655 and 656 share one prompt through GiftErrorTip, which
                            // receives the server's message.
                            GiftErrorTip.showErrorToast(this, it.errorMsg)
                        }
                    } else {
                        Logger.info("MessageStrategy gift ${gift.id} send fail".formatLogMessage())
                        // Any other code is logged and toasted with the server's message, falling
                        // back to a generic failure text when the result is null.
                        Toaster.postToast(result?.errorMsg ?: "赠送礼物失败")
                    }
                })
            }, error = {}, configClass = DefaultRetryStrategy::class.java)
        }

        /**
         * 发送普通礼物
         * 用于普通礼物或多人礼物
         * @param users 接收用户ID数组
         * @param gift 礼物信息
         * @param success 成功回调
         * @param fail 失败回调
         */
        private fun sendGift(
            users: IntArray, gift: GiftBean,
            success: (GiftSendBean) -> Unit,
            fail: (GiftSendBean) -> Unit
        ) {
            // Both branches send batch = 1 whatever the caller's batch flag was. One recipient
            // goes in dst; several go in dsts, with dst set to 0. Lucky gifts send
            // getLuckyGiftId() in place of gift.id.
            val param = if (users.size == 1) {
                ApiMessageSendGiftParam(
                    batch = 1,
                    giftId = if (gift.isFromLuckyGift) gift.getLuckyGiftId() else gift.id,
                    dst = users[0],
                    type = gift.type,
                    num = gift.num,
                    buzId = gift.buzId,
                    liveId = gift.liveId
                )
            } else {
                ApiMessageSendGiftParam(
                    batch = 1,
                    giftId = if (gift.isFromLuckyGift) gift.getLuckyGiftId() else gift.id,
                    dst = 0,
                    type = gift.type,
                    num = gift.num,
                    buzId = gift.buzId,
                    liveId = gift.liveId,
                    dsts = users.toList()
                )
            }
            ApiClient.request(GiftApi::class.java, { apiClient ->
                apiClient.sendGift(param)
            }, result = {
                HostModule.shunt(it, {
                    // dmError == 0 表示成功
                    it?.dmError == 0
                }, { result ->
                    Logger.info("MessageStrategy gift ${gift.id} send success".formatLogMessage())
                    // When the server returns no msg, neither success nor fail runs.
                    val imGiftContent = result.msg
                    if (imGiftContent != null) {
                        // The message gets gift.id even for a lucky gift whose request carried
                        // getLuckyGiftId().
                        imGiftContent.giftId = gift.id
                        imGiftContent.giftName = gift.name
                        imGiftContent.type = gift.type
                        success(result)
                    }
                }, { result ->
                    result?.let(fail)
                    // 余额不足逻辑
                    if (it?.dmError == 701) {
                        // The failure prompts follow the same dmError branches as sendSingleGift.
                        Toaster.postToast("金币不足，请先充值哦")
                        (ActivityHolder.currentActivity as? FragmentActivity)?.run {
                            UserChargeDialog(this, "2").show()
                        }
                    } else if (it?.dmError == 5003) {
                        (ActivityHolder.currentActivity)?.run {
                            MaleLimitDialogActivity.Launcher(this, it.errorMsg ?: "").start()
                        }
                    } else if (it?.dmError == 656
                        || it?.dmError == 655
                    ) {
                        (ActivityHolder.currentActivity)?.run {
                            GiftErrorTip.showErrorToast(this, it.errorMsg)
                        }
                    } else {
                        Logger.info("MessageStrategy gift ${gift.id} send fail".formatLogMessage())
                        Toaster.postToast(result?.errorMsg ?: "赠送礼物失败")
                    }
                })
            }, error = {}, configClass = DefaultRetryStrategy::class.java)
        }

        /**
         * 发送背包礼物
         */
        fun sendBagGift(
            users: IntArray, gift: GiftBean,
            success: (GiftSendBean, GiftBagSendItem) -> Unit,
            fail: (GiftBagSendItem?) -> Unit = {},
        ) {
            // The request type is always BAG whatever gift.type holds, and the gift's startTime
            // and endTime go along. The dst/dsts split matches sendGift.
            val param = if (users.size == 1) {
                ApiMessageSendBagGiftParam(
                    batch = 1,
                    giftId = gift.id,
                    dst = users[0],
                    type = GiftType.BAG.value,
                    num = gift.num,
                    buzId = gift.buzId,
                    liveId = gift.liveId,
                    startTime = gift.startTime,
                    endTime = gift.endTime,
                )
            } else {
                ApiMessageSendBagGiftParam(
                    batch = 1,
                    giftId = gift.id,
                    dst = 0,
                    type = GiftType.BAG.value,
                    num = gift.num,
                    buzId = gift.buzId,
                    liveId = gift.liveId,
                    startTime = gift.startTime,
                    endTime = gift.endTime,
                    dsts = users.toList()
                )
            }
            ApiClient.request(GiftApi::class.java, { apiClient ->
                apiClient.sendBagGift(param)
            }, result = {
                HostModule.shunt(it, {
                    // dmError == 0 表示成功
                    it?.dmError == 0
                }, { result ->
                    Logger.info("MessageStrategy gift ${gift.id} send success".formatLogMessage())
                    // fail in this method receives the bag item from the failed reply, which may
                    // be null, rather than the reply itself.
                    val imGiftContent = result.msg
                    val bagItem = result.bagItem
                    // Success needs both msg and bagItem; if either is missing, no callback fires.
                    if (imGiftContent != null && bagItem != null) {
                        imGiftContent.giftId = gift.id
                        imGiftContent.giftName = gift.name
                        // The message takes gift.type, not the BAG value used in the request.
                        imGiftContent.type = gift.type
                        // Builds a fresh GiftSendBean from dmError, errorMsg and the edited
                        // message, and passes the bag item beside it.
                        success(
                            GiftSendBean(
                                result.dmError,
                                result.errorMsg,
                                imGiftContent
                            ), bagItem
                        )
                    }
                }, { result ->
                    fail(result?.bagItem)
                    // 余额不足逻辑
                    if (it?.dmError == 701) {
                        Toaster.postToast("金币不足，请先充值哦")
                        (ActivityHolder.currentActivity as? FragmentActivity)?.run {
                            UserChargeDialog(this, "2").show()
                        }
                    } else if (it?.dmError == 5003) {
                        (ActivityHolder.currentActivity)?.run {
                            MaleLimitDialogActivity.Launcher(this, it.errorMsg ?: "").start()
                        }
                    } else if (it?.dmError == 656
                        || it?.dmError == 655
                    ) {
                        (ActivityHolder.currentActivity)?.run {
                            GiftErrorTip.showErrorToast(this, it.errorMsg)
                        }
                    } else {
                        Logger.info("MessageStrategy gift ${gift.id} send fail".formatLogMessage())
                        Toaster.postToast(result?.errorMsg ?: "赠送礼物失败")
                    }
                })
            }, error = {}, configClass = DefaultRetryStrategy::class.java)
        }
    }
}
