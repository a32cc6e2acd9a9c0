/*
 * Predicate that passes a match-premise API result only when it succeeded, CallState is not idle
 * and no one-to-one video link is running.
 */
package com.galleza.soulmatch.link.model

import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.LinkAlertManager as CallState

object VideoMatchPremiseFilter : (ApiResult<MatchPremiseBean>?) -> Boolean {
    override fun invoke(id: ApiResult<MatchPremiseBean>?): Boolean {
        // A null result makes errorCode null, so this evaluates to false.
        return id?.errorCode == 0 &&
                !CallState.isIdle() &&
                !VideoLinkOne2OneActivity.isLinking
    }
}
