/*
 * Interface whose default send() hands the implementing object to Trackers.sendTrackData.
 */
package com.galleza.soulmatch.track

import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers

interface IntimacyRankTracker : ProguardKeep {
    fun send() {
        Trackers.sendTrackData(this)
    }
}
