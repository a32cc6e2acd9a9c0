/*
 * Event bean for first_recharge_post with log type Action, carrying one nullable recharge_path
 * that defaults to empty.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "first_recharge_post",
    logType = LogType.Action,
    isDebugBuild = false,
    linkHelper = false
)
class FirstChargePostTrack(
    val recharge_path: String? = ""
) : UserTrack()
