/*
 * Carries a link_mic_response Quality event; unlike the request track, result has no default and
 * must always be passed.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
        linkModel = "link_mic_response",
        linkModelLogType = LogType.Quality,
        immediate = false,
        linkHelper = true
)
class LinkResponseTrack(
        val uid: Int = 0,
        val live: String = "0",
        val result: Int,
        val type: Int = 0
) : LinkTrack
