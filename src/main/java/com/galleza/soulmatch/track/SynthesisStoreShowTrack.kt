/*
 * Show event for the synthesis store screen, carrying no fields.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.inke.base.track.LogType

@TrackEvent("fragment_synthesis_store_show",
    logType = LogType.Action, isDebugBuild = false, isImmediate = false)
class SynthesisStoreShowTrack: ProguardKeep {
    /**
     * Passes this object itself to Trackers, so the annotation on the class travels with the
     * payload.
     */
    fun send() {
        Trackers.sendTrackData(this)
    }
}
