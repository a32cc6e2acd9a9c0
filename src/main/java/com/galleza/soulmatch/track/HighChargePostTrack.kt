/*
 * Event bean for high_recharge_page_post with log type Action; both fields are non-null strings
 * that default to empty.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "high_recharge_page_post",
    logType = LogType.Action,
    isDebugBuild = false,
    linkHelper = false
)
class HighChargePostTrack(
    val first_recharge: String = "",
    val recharge_path: String = ""
) : UserTrack()
