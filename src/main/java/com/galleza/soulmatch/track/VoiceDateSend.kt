/*
 * Action event for voice_date_send built on DateUtilTrackBean, with realTime left unset.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "voice_date_send", logType = LogType.Action, persist = false)
class VoiceDateSend : DateUtilTrackBean()
