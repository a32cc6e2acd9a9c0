package com.galleza.soulmatch

import com.galleza.soulmatch.http.GiftSendBean
import com.galleza.windmoon.Trace

private object GroupChatActivityInitGiftWall3 : (GiftSendBean) -> Unit {
    // Nothing to do after a gift has been sent.
    override fun invoke(it: GiftSendBean) {
        // Only the trace pair runs; the sent gift is never read.
        Trace.enter(4825)
        Trace.exit(4825)
    }
}
