package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

/**
 * user：单聊发送约会邀请
 */
@TrackEvent(eventName = "chat_date_send", logType = LogType.Action, sampled = false)
class ChatDateSend : DateUtilTrackBean()
