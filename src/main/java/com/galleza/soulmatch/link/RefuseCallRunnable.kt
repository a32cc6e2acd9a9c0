/*
 * Sends a refuse response for a call, with a detail code chosen from that call's state.
 */
package com.galleza.soulmatch.link

import com.galleza.soulmatch.link.model.CallingRespCode
import com.galleza.windmoon.LinkRequestFactory
import com.galleza.windmoon.MethodTrace

internal class RefuseCallRunnable(
    private val callId: Int
): Runnable {

    override fun run() {
        MethodTrace.enter(15477)
        // Success is checked before timeout, so a call in both states reports 3 and a call in
        // neither reports 1.
        LinkRequestFactory.respondCall(CallingRespCode.REFUSE.ordinal, when {
            VideoLinkOne2OneActivity.isLinkSucceeded(callId) -> 3
            VideoLinkOne2OneActivity.isLinkTimedOut(callId) -> 4
            else -> 1
        })
        MethodTrace.exit(15477)
    }
}
