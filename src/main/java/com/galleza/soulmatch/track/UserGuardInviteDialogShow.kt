/*
 * Tracking record for the guard invite page being shown, with the user ids, a time string and the
 * source.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "guard_invite_page", logType = LogType.Action, realTime = false, sampled = false)
data class UserGuardInviteDialogShow(
    val uid: Int,
    val peer_uid: Int,
    val time: String,
    val from: String,
) : UserGuardTrack()
