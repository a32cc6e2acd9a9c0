/*
 * Event for intimacy_chat_msg with log type Click; like intimacy_chat_click, it requires a peeruid
 * with no default.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "intimacy_chat_msg",
    logType = LogType.Click,
    isDebugBuild = false,
    linkHelper = false
)
class IntimacyOnlineListChatMsgTrack(
    val peeruid: String
) : BaseIntimacyTrack()
