/*
 * Handles a like-card result: when the like is mutual and the heartbeat has not yet played, it
 * opens BothLikeActivity and requests the heartbeat for the card's uid.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.VoiceCardFeedBean
import com.galleza.soulmatch.http.LikeCardBean
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.HomepageApi
import com.galleza.windmoon.launchRequest

class LikeCardResultListener(
    private val fragment: VoiceCardFeedItemFragment,
    private val data: VoiceCardFeedBean) : (ApiResult<LikeCardBean>) -> Unit {
    override fun invoke(result: ApiResult<LikeCardBean>) {
        val bean = result.data ?: return
        // Continues only when the result has data, the like is mutual and the heartbeat is
        // unplayed.
        if (bean.isHeartBeatPlayed() || !bean.isLikeEach()) {
            return
        }
        BothLikeActivity.launch(fragment.activity, data)
        // The empty onError ignores any failure of this heartbeat request.
        fragment.launchRequest(
            HomepageApi::class.java,
            {
                val uid = data.uid ?: 0
                getHeartbeat(uid)
            },
            onError = {
            }
        )
    }
}
