/*
 * Base for the intimacy journey events: send() passes the instance itself to
 * Trackers.sendTrackData.
 */
package com.galleza.soulmatch.track

import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers

abstract class IntimacyProgressTrack : ProguardKeep {
    fun send() {
        Trackers.sendTrackData(this)
    }
}
