/*
 * Tracking record for a click on the guard entrance, holding only the two user ids and a time
 * string.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "guard_enter_click", logType = LogType.Click, realTime = false, sampled = false)
data class UserGuardEntranceClick(
    val uid: Int, val peer_uid: Int, val time: String
) : UserGuardTrack()
