/*
 * Click event for video_date_introduction_click built on BaseDateUtilTrackBean, with realTime left
 * unset.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "video_date_introduction_click", logType = LogType.Click, persist = false)
class VideoDateIntroductionClick : BaseDateUtilTrackBean()
