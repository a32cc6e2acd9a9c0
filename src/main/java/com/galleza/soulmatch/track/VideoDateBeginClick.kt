/*
 * Click event for video_date_begin_click built on BaseDateUtilTrackBean, with realTime left unset.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "video_date_begin_click", logType = LogType.Click, persist = false)
class VideoDateBeginClick : BaseDateUtilTrackBean()
