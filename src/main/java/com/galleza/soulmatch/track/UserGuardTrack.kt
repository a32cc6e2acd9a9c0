/*
 * Base for guard events: send() passes the subclass instance itself to Trackers.sendTrackData.
 */
package com.galleza.soulmatch.track

import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers

abstract class UserGuardTrack : ProguardKeep {

    fun send() {
        Trackers.sendTrackData(this);
    }

}
