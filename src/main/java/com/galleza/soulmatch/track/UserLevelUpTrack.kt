package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

/**
 * 等级升级展示埋点
 */
@TrackEvent(linkModel = "user_level_up", logType = LogType.Visit, realTime = false, persist = false)
class UserLevelUpTrack(
        val up_id: Int,
        val client: String = "android"
) : IUpdateTracker
