package com.galleza.windmoon

import com.galleza.soulmatch.track.IUpdateTracker
import com.quavatro.ingkee.mechanism.track.Trackers

object TrackReporter {
    fun sendTrack(tracker: IUpdateTracker) {
        MethodTrace.enter(19682)
        Trackers.sendTrackData(tracker)
        MethodTrace.exit(19682)
    }

    fun report(model: Any) = Trackers.sendTrackData(model)

}
