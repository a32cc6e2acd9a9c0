/*
 * Describes a link_mic_finish Quality event: uid, live and result must be given, while type and
 * from default to 0 and empty.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "link_mic_finish",
    linkModelLogType = LogType.Quality,
    immediate = false,
    linkHelper = true
)
class LinkFinishTrack(val uid: Int,
                      val live: String,
                      val result: Int,
                      val type: Int = 0,
                      val from: String = ""
) : LinkTrack {
    /**
     * Fixed hang-up reason texts; this class never reads them itself.
     */
    companion object {
        const val REASON_TIMEOUT = "连麦时间结束挂断"
        const val REASON_INCOMING_CALL = "有电话呼入挂断"
        const val REASON_INITIATIVE = "用户主动挂断"
    }
}
