/*
 * Base for tracking events; send passes this instance to Trackers.sendTrackData.
 */
package com.galleza.soulmatch

import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers

abstract class SignInTrack : ProguardKeep {
    fun send() {
        Trackers.sendTrackData(this)
    }
}
