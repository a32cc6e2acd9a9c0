/*
 * Click event for user_level_click with up_id and a type string, where client defaults to
 * "android".
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "user_level_click", logType = LogType.Click, realTime = false, persist = false)
class UserLevelClickTrack(
        val up_id: Int,
        val type: String,
        val client: String = "android"
) : IUpdateTracker
