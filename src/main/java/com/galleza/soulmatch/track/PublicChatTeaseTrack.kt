package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

/**
 * 公聊卡片点击后上报
 */
@TrackEvent(linkModel = "public_chat_click",logType = LogType.Click, linkSwitch = false, linkHelper = false)
class PublicChatTeaseTrack(val chat_uid:String): AppTrack()
