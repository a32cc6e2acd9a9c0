/*
 * Quality tracking event named link_mic_enter_room, carrying uid, live, result and a type
 * defaulting to 0, with linkHelper enabled.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "link_mic_enter_room", logType = LogType.Quality, realTime = false, linkHelper = true)
class LinkEnterTrack(
        val uid: Int,
        val live: String,
        val result: Int,
        val type: Int = 0
) : LinkTrack
