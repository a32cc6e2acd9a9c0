/*
 * Reports a check_info Click event, passing uid and peer_uid straight to the VideoDateTrack
 * constructor without storing them here.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
        linkModel = "check_info",
        linkModelLogType = LogType.Click,
        immediate = false,
        linkHelper = true
)
class VideoDateCheckInfoTrack(uid : Int, peer_uid : Int) : VideoDateTrack(uid, peer_uid)
