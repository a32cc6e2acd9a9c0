/*
 * Quality event reporting an unread count that defaults to zero. Unlike the other events here, its
 * annotation sets isDebugBuild to true.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    "unread_count_track",
    logType = LogType.Quality,
    isDebugBuild = true,
    isImmediate = false
)
class UnreadCountTrack(
    val count: Int = 0
): ProguardKeep {
    /**
     * Passes this instance, including count, to Trackers.
     */
    fun send() {
        Trackers.sendTrackData(this)
    }
}
