package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

/**
 * Same fields as the dialog buy-click record, but filed under the invite link model as a Click
 * event.
 */
@TrackEvent(linkModel = "guard_invite_click", logType = LogType.Click, realTime = false, sampled = false)
data class UserGuardInviteDialogClick(
    val uid: Int,
    val peer_uid: Int,
    val time: String,
    val product_id: Int,
    val from: String
) : UserGuardTrack()
