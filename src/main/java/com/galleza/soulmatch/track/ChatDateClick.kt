package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

/**
 * user：聊天点击约会按钮
 */
@TrackEvent(eventName = "chat_date_click", logType = LogType.Click, sampled = false)
class ChatDateClick : DateUtilTrackBean()
