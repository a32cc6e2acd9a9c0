/*
 * Lets an IDiscoverTracker send itself through Trackers.sendTrackData with one call.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.discover.track.IDiscoverTracker
import com.quavatro.ingkee.mechanism.track.Trackers

internal fun IDiscoverTracker.send() {
    TraceServiceImpl.enter(10850)
    Trackers.sendTrackData(this)
    TraceServiceImpl.exit(10850)
}
