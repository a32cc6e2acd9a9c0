/*
 * Open base class for the treasure box events, giving each subclass one send method.
 */
package com.galleza.soulmatch.track

import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers

open class TreasureBoxTrack: ProguardKeep {
    /**
     * Passes the runtime subclass instance, so its own annotation and fields apply.
     */
    fun send() {
        Trackers.sendTrackData(this)
    }
}
