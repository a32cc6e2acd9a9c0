/*
 * Click event for voice_date_click built on DateUtilTrackBean, with realTime left unset.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "voice_date_click", logType = LogType.Click, persist = false)
class VoiceDateClick : DateUtilTrackBean()
