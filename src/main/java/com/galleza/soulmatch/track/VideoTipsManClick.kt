/*
 * Click event for video_tips_man_click with uid and peeruid; time defaults to epoch milliseconds
 * as a String, not VerifyTrack's seconds.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "video_tips_man_click", logType = LogType.Click, realTime = false, persist = false)
data class VideoTipsManClick(val uid: Int,
                             val peeruid: Int,
                             val time: String = System.currentTimeMillis().toString()
) : VideoCallTipsTrack()
