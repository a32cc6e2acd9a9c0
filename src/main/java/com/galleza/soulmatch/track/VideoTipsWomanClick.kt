/*
 * Click event for video_tips_woman_click with uid and peeruid, sent through the VideoCallTipsTrack
 * send().
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

/**
 * Being a data class, equality includes time, and the default takes milliseconds at construction.
 */
@TrackEvent(linkModel = "video_tips_woman_click", logType = LogType.Click, realTime = false, persist = false)
data class VideoTipsWomanClick(val uid: Int,
                               val peeruid: Int,
                               val time: String = System.currentTimeMillis().toString()
) : VideoCallTipsTrack()
