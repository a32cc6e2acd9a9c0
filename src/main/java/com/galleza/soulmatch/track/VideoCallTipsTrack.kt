/*
 * Base for video-call tips events; send() passes the subclass instance itself to
 * Trackers.sendTrackData.
 */
package com.galleza.soulmatch.track

import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers

abstract class VideoCallTipsTrack : ProguardKeep {

    fun send() {
        Trackers.sendTrackData(this)
    }
}
