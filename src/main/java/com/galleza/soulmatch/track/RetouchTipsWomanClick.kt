/*
 * Click event record carrying the user id and peer id, plus a time field that defaults to the
 * current epoch milliseconds as a decimal string, taken when the object is built.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent("retouch_tips_woman_click",
    logType = LogType.Click, isDebugBuild = false, isImmediate = false
)
internal data class RetouchTipsWomanClick(val uid: Int,
                                          val peeruid: Int,
                                          val time: String = System.currentTimeMillis().toString()
): VideoCallTipsTrack() {

}
