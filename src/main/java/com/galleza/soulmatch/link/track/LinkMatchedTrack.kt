/*
 * Carries a link_mic_matched Quality event; uid, live and result are required and type defaults to
 * 0.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "link_mic_matched",
    linkModelLogType = LogType.Quality,
    immediate = false,
    linkHelper = true
)
class LinkMatchedTrack(
    val uid : Int, val live: String, val result : Int, val type: Int = 0
) : LinkTrack
