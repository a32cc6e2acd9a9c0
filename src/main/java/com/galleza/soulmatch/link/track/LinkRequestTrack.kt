/*
 * Carries a link_mic_request Quality event; all four fields have defaults, and live defaults to
 * the text "0" rather than empty.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
        linkModel = "link_mic_request",
        linkModelLogType = LogType.Quality,
        immediate = false,
        linkHelper = true
)
class LinkRequestTrack(
        val uid: Int = 0,
        val live: String = "0",
        val result: Int = 0,
        val type: Int = 0
) : LinkTrack
