/*
 * Base for profile-card click events: it holds uid and peerid, and send() passes the whole
 * instance to Trackers.sendTrackData.
 */
package com.galleza.soulmatch.track

import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers

abstract class UserInfoCardTrack(val uid: Int, val peerid: Int) : ProguardKeep {

    fun send() {
        Trackers.sendTrackData(this)
    }
}
