/*
 * Tracking record for a press of the guard dialog's buy button, carrying both user ids, a time
 * string, the product id and the source.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "guard_buy_button_click", logType = LogType.Click, realTime = false, sampled = false)
data class UserGuardDialogBuyClick(
    val uid: Int, val peer_uid: Int, val time: String, val product_id: Int, val from: String
) : UserGuardTrack()
