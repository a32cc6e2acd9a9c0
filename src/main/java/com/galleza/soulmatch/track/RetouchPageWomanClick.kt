package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

/**
 * @property uid Int
 * @property peeruid Int
 * @property time String
 * @property button String
 */
@TrackEvent(linkModel = "retouch_page_woman_click", logType = LogType.Click, linkSwitch = false, linkHelper = false)
data class RetouchPageWomanClick(
    val uid:Int,
    val peeruid:Int,
    val button:String,
    val time:String = System.currentTimeMillis().toString()
): VideoCallTipsTrack()
