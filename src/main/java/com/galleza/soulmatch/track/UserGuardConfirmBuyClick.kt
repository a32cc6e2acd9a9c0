/*
 * Click event for the confirm button on the guard purchase page. Every field is required, and the
 * time is supplied by the caller.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent("guard_buy_button_confirm_click",
    logType = LogType.Click, isDebugBuild = false, isImmediate = false
)
internal data class UserGuardConfirmBuyClick(
    val uid: Int,
    val peer_uid: Int,
    val time: String,
    val button: Int,
    val from: String
): UserGuardTrack()
