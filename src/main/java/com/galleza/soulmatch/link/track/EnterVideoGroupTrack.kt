/*
 * Action tracking event for entering a video group; its uid defaults to empty and the plain setter
 * allows updating it afterwards.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "enter_video_group", logType = LogType.Action, realTime = false, linkHelper = false)
class EnterVideoGroupTrack(
        uid: String = ""
) : LinkTrack {
        var uid: String = uid
                set(value) {
                        field = value
                }
}
