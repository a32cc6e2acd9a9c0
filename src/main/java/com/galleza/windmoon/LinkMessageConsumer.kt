/*
 * Routes each incoming LinkMessage by its concrete type to LinkManager actions. Cancel, refuse and
 * timeout messages are forwarded directly. A link message first settles the invite or receive
 * side, then starts linking. A connect message cancels the pending link job, updates the model and
 * reports a track event. End, gift and fee messages update state or LiveData, and any other
 * message type falls through the when and is ignored.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.LinkOne2OneActivity
import com.galleza.soulmatch.link.model.CallCancelMessage
import com.galleza.soulmatch.link.model.CallConnectMessage
import com.galleza.soulmatch.link.model.CallLinkMessage
import com.galleza.soulmatch.link.model.CallReceiveGiftMessage
import com.galleza.soulmatch.link.model.CallRefuseMessage
import com.galleza.soulmatch.link.model.CallTimeoutMessage
import com.galleza.soulmatch.link.model.EndMessage
import com.galleza.soulmatch.link.model.LinkFeeDeductionMessage
import com.galleza.soulmatch.link.model.LinkMessage
import com.galleza.soulmatch.link.track.LinkEnterTrack
import androidx.lifecycle.MutableLiveData
import rx.functions.Action1

object LinkMessageConsumer : Action1<LinkMessage> {
    override fun call(message: LinkMessage) {
        message.handleMessage()
    }

    fun LinkMessage.handleMessage() {
        when (this) {
            is CallCancelMessage -> LinkManager.receiveCancel()
            is CallRefuseMessage -> LinkManager.inviteRefuse()
            is CallTimeoutMessage -> LinkManager.linkTimeOut()
            is CallLinkMessage -> LinkManager.run {
                // The inviting side drops its pending invite job. The receiving side instead opens
                // the one-to-one screen on the top activity, passing 1 for a match link and 0
                // otherwise.
                if (isInviting()) {
                    inviteJob?.cancel()
                    inviteJob = null
                } else if (isReceiving()) {
                    AppStatus.activityTracker.topActivity()?.let {
                        LinkOne2OneActivity.LaunchOptions(it, if (isMatchLink) 1 else 0).start()
                    }
                }
                // Linking starts in every branch, including when the manager is neither inviting
                // nor receiving.
                startLinking(this@handleMessage)
            }
            is CallConnectMessage -> LinkManager.apply {
                "test/CallConnectMessage".info()
                linkJob?.let {
                    it.cancel()
                    linkJob = null
                }
                model?.handleCallConnect(this@handleMessage)
                // Reports result 0 for a connected call, against -1 on invite timeout; the last
                // argument is 3 for a match link and 2 otherwise.
                TrackReporter.report(LinkEnterTrack(
                        model?.taUser?.id ?: 0,
                        model?.liveId ?: "0",
                        0,
                        if (isMatchLink) 3 else 2))
            }
            is EndMessage -> LinkManager.apply {
                endLinking(from)
                removeTelephonyObserve()
            }
            is CallReceiveGiftMessage -> {
                gift?.let {
                    // A gift without a positive resId falls back to its giftId, so resId 0 with
                    // giftId 12 becomes 12.
                    if (it.resId <= 0) it.resId = it.giftId
                    (LinkManager.receiveLinkGift as MutableLiveData<CallReceiveGiftMessage>).postValue(this)
                }
            }
            is LinkFeeDeductionMessage -> {
                LinkManager.model?.unstable?.postValue(true)
            }
        }
    }
}
