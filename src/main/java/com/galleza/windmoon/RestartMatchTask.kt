/*
 * Runs a check one second after a match event. If the current model is still matching, the type is
 * 1, the link is idle and the one-to-one video screen is hidden, it stops the match and reports a
 * failed link.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import kotlinx.coroutines.delay

internal class RestartMatchTask(private val matchType: Int?) {
    suspend fun run() {
        delay(1000)
        MatchManager.currentMatch?.let { matchModel ->
            if (matchModel.isMatching()) {
                if (matchType != null && matchType == 1) {
                    if (LinkStatus.isIdle() && !VideoLinkOne2OneActivity.isShowing()) {
                        AppLog.debug(MatchManager.TAG, "matchSuc in background -- restart match")
                        MatchManager.stopMatch()
                        MatchManager.noticeLinkResult(false)
                    }
                }
            }
        }
    }
}
