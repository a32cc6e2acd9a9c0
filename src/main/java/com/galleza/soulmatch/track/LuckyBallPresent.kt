/*
 * Action event for window_post_v2 that does not extend BaseLuckDialogBean, so it carries none of
 * that base's fields; its own send() passes itself to Trackers.sendTrackData.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "window_post_v2",
    logType = LogType.Action,
    isDebugBuild = false,
    linkHelper = false
)
class LuckyBallPresent : ProguardKeep {
    fun send() {
        Trackers.sendTrackData(this)
    }
}
