/*
 * Click event record for sharing a message; uid defaults to the signed-in user's id read from
 * UserManager when the object is built, and share_id defaults to empty.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.galleza.windmoon.UserManager
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "share_msg_click",
    logType = LogType.Click,
    isImmediate = false
)
internal class ShareMsgClickTracker(
    val uid: String = UserManager.getInstance().uid.toString(),
    val share_id: String = ""
): UserTrack()
