/*
 * Tracking event for clicking voice match, logged as LogType.Click rather than Action, with a
 * mutable uid defaulting to empty.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "click_voice_match", logType = LogType.Click, realTime = false, linkHelper = false)
class ClickVoiceMatchTrack(
        uid: String = ""
) : LinkTrack {
        var uid: String = uid
                set(value) {
                        field = value
                }
}
