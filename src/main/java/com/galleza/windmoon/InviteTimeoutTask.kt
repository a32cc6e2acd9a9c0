package com.galleza.windmoon

import com.galleza.soulmatch.link.track.LinkEnterTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Ends the link when nobody answers within 30 seconds and tracks it as an unanswered call.
object InviteTimeoutTask: SuspendingTask<CoroutineScope> {
    override suspend fun CoroutineScope.run() {
        delay(30 * 1000)
        "test/超时 30s ${hashCode()}".info()
        LinkManager.apply {
            endLinking()
            // Records outcome -1, with type 3 for match links or 2 otherwise; without a model, id
            // 0 and link "0" are sent.
            TrackReporter.report(LinkEnterTrack(
                    model?.taUser?.id ?: 0,
                    model?.liveId ?: "0",
                    -1,
                    if (isMatchLink) 3 else 2))
        }
    }
}
