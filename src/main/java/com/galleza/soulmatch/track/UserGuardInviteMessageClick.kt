package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

/**
 * Unlike the other records here, this is a plain class, so equality is by reference and it has no
 * generated copy or toString.
 */
@TrackEvent(linkModel = "guard_invited_page_click", logType = LogType.Click, realTime = false, sampled = false)
class UserGuardInviteMessageClick(
    val uid: Int,
    val peer_uid: Int,
    val time: String,
    val button: Int,
) : UserGuardTrack()
