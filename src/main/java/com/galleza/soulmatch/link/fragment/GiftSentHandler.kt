/*
 * Turns a gift-send result into a success tracking event that names the current user, the other
 * user held by LinkManager's model, and the gift's id and name. The object is itself the callback,
 * used as a (GiftSendBean) -> Unit.
 */
package com.galleza.soulmatch.link.fragment

import com.galleza.soulmatch.http.GiftSendBean
import com.galleza.soulmatch.link.track.MatchLinkSendGiftSuccessTrack
import com.galleza.windmoon.LinkManager
import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.TrackReporter
import com.galleza.windmoon.Trace

/**
 * 发送礼物结果回执跟踪
 */
internal object GiftSentHandler : (GiftSendBean) -> Unit {
    override fun invoke(bean: GiftSendBean) {
        Trace.enter(14356)
        val state = LinkManager
        // With no model or no taUser, no event is sent and only the trace enter and exit run.
        if (state.model?.taUser != null) {
            val appCtx = LoggedInUser.K0()
            TrackReporter.report(
                MatchLinkSendGiftSuccessTrack(
                    appCtx.`K0$XI`().toString(),
                    state.model!!.taUser!!.id.toString(),
                    bean.msg.giftId.toString(),
                    bean.msg.giftName
                )
            )
        }
        Trace.exit(14356)
    }
}
