/*
 * Base for tracking events whose send passes the subclass instance itself to
 * Trackers.sendTrackData.
 */
package com.quavatro.ingkee.track

import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers

abstract class YDAntiCheatTrack : ProguardKeep {
    fun send() {
        Trackers.sendTrackData(this)
    }
}
