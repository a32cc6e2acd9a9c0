/*
 * Lets a VideoDateTrack send itself through Trackers.sendTrackData with one call.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.track.VideoDateTrack
import com.quavatro.ingkee.mechanism.track.Trackers

internal fun VideoDateTrack.send() {
    TraceServiceImpl.enter(14127)
    Trackers.sendTrackData(this)
    TraceServiceImpl.exit(14127)
}
