/*
 * Event bean for first_recharge_click, tagged with log type Action; click_type defaults to empty,
 * and recharge_path also defaults to empty but may be null.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "first_recharge_click",
    logType = LogType.Action,
    isDebugBuild = false,
    linkHelper = false
)
class FirstChargeClickTrack(
    val click_type: String = "",
    val recharge_path: String? = ""
) : UserTrack()
