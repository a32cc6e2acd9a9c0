package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

/**
 * user：进入约会页面
 */
@TrackEvent(eventName = "date_tap_show", logType = LogType.Action, sampled = false)
class DateUtilTabShow : BaseDateUtilTrackBean()
