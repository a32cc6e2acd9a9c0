/*
 * Event bean for msg_tab_show; uid defaults to the UserManager.ins() uid as a string, read each
 * time an instance is built.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.galleza.windmoon.UserManager
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "msg_tab_show",
    logType = LogType.Action,
    linkHelper = false
)
class HomeConversationClickTrack(
    val uid: String = UserManager.ins().uid.toString()
) : UserTrack()
