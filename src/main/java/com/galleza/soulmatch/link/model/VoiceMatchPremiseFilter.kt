/*
 * Voice-match counterpart of the video filter, with identical checks: errorCode must be 0,
 * CallState not idle, and no video link running.
 */
package com.galleza.soulmatch.link.model

import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.LinkAlertManager as CallState

object VoiceMatchPremiseFilter : (ApiResult<MatchPremiseBean>?) -> Boolean {
    override fun invoke(id: ApiResult<MatchPremiseBean>?): Boolean {
        // Short-circuits, so CallState is only queried once the result reports success.
        return id?.errorCode == 0 &&
                !CallState.isIdle() &&
                !VideoLinkOne2OneActivity.isLinking
    }
}
