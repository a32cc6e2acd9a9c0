/*
 * Abstract base whose send method hands the subclass instance to Trackers.sendTrackData.
 */
package com.galleza.soulmatch.track

import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers

abstract class BaseIntimacyTrack : ProguardKeep {

    fun send() {
        Trackers.sendTrackData(this)
    }
}
