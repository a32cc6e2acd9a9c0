/*
 * Click event for intimacy_chat_click; adds a peeruid to BaseIntimacyTrack, which has no default
 * and must be supplied.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "intimacy_chat_click",
    logType = LogType.Click,
    isDebugBuild = false,
    linkHelper = false
)
class IntimacyOnlineListChatClickTrack(
    val peeruid: String
) : BaseIntimacyTrack()
