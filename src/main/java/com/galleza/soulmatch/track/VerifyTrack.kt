/*
 * Base for verification events whose send() passes the instance to Trackers.sendTrackData.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.UserManager
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers

/**
 * Both defaults are evaluated at construction: uid is the current user's id, and time is whole
 * seconds, so 5999 ms becomes "5".
 */
abstract class VerifyTrack(val uid: String = UserManager.getInstance().uid.toString(),
                           val time: String = (System.currentTimeMillis() / 1000).toString()) : ProguardKeep {

    fun send() {
        Trackers.sendTrackData(this)
    }

}
