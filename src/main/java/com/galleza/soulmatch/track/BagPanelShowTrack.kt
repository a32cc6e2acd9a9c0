/*
 * Reports bag_panel_show as an Action event with no payload fields; to report it, create an
 * instance and call send.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.inke.base.track.LogType

@TrackEvent(eventName = "bag_panel_show", logType = LogType.Action, sampled = false, realtime = false)
class BagPanelShowTrack : ProguardKeep {
    fun send() {
        Trackers.sendTrackData(this)
    }
}
