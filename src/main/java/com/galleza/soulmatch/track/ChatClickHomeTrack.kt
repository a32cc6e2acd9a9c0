/*
 * Defines chat_click as a click event on HomeTrack, marked sampled and not realtime, with no
 * fields of its own.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.HomeTrack
import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.inke.base.track.LogType

@TrackEvent(eventName = "chat_click", logType = LogType.Click, sampled = true, realtime = false)
class ChatClickHomeTrack : HomeTrack(), ProguardKeep {
}
