/*
 * Guard-page entry action event with uid, peer_uid, intimacy and time; it is flagged realTime =
 * false, persist = false and sent through the inherited send().
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "guard_enter_page", logType = LogType.Action, realTime = false, persist = false)
data class UserGuardShowEntrance(
    val uid: Int,
    val peer_uid: Int,
    val intimacy: String,
    val time: String
) : UserGuardTrack()
