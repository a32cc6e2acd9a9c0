/*
 * Reports face-detection outcomes as an unsampled Quality event; which is an Int code, with the
 * companion naming 0, 1 and 2, and result is the outcome.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(eventName = "detect_face_result", logType = LogType.Quality, sampled = false, realtime = false)
class DetectFaceByGoogleTrack(val which: Int, val result: Boolean) : AppTrack() {
    companion object {
        /**
         * 肖像
         */
        const val WHICH_PORTRAIT = 0

        /**
         * 认证
         */
        const val WHICH_VERIFY = 1

        /**
         * 头像
         */
        const val WHICH_AVATAR = 2

        /**
         * Builds and sends the event in one call, so callers need not keep the instance.
         */
        fun report(which: Int, result: Boolean) {
            DetectFaceByGoogleTrack(which, result).send()
        }
    }
}
