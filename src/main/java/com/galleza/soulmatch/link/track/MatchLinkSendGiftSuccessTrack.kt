/*
 * Carries a voice_match_gift Action event with string ids and names that default to empty; unlike
 * the other link tracks, linkHelper is false.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "voice_match_gift",
    linkModelLogType = LogType.Action,
    immediate = false,
    linkHelper = false
)
class MatchLinkSendGiftSuccessTrack(
    val uid: String = "",
    val peeruid: String = "",
    val gift_id: String = "",
    val gift_name: String = ""
) : LinkTrack
