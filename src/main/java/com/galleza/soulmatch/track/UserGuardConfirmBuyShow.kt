/*
 * Show event for the guard purchase confirm page, recording the user, the peer, a time supplied by
 * the caller and the source.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent("guard_buy_button_confirm_page",
    logType = LogType.Action, isDebugBuild = false, isImmediate = false
)
internal data class UserGuardConfirmBuyShow(
    val uid: Int,
    val peer_uid: Int,
    val time: String,
    val from: String
): UserGuardTrack()
