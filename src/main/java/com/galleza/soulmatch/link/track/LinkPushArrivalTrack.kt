/*
 * Carries a link_mic_push_arrival Quality event; every field has a default, so it can be built
 * with no arguments.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "link_mic_push_arrival",
    linkModelLogType = LogType.Quality,
    immediate = false,
    linkHelper = true
)
class LinkPushArrivalTrack(
    val uid: Int = 0,
    val live: String = "0",
    val result: Int = 0,
    val type: Int = 0
) : LinkTrack
