/*
 * Defines contact_show; unless passed, uid is read from UserManager and stringified each time an
 * instance is constructed.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.galleza.windmoon.UserManager
import com.quavatro.inke.base.track.LogType

@TrackEvent(eventName = "contact_show", logType = LogType.Action, sampled = false)
class ConversationClickContactTrack(
    val uid: String = UserManager.ins().uid.toString()
) : UserTrack()
