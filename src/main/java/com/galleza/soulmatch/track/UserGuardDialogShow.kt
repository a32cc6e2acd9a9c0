/*
 * Tracking record for the guard purchase page being shown, logged as an Action rather than a
 * Click.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "guard_buy_page", logType = LogType.Action, realTime = false, sampled = false)
data class UserGuardDialogShow(
    val uid: Int, val peer_uid: Int, val time: String, val from: String
) : UserGuardTrack()
