/*
 * Defines msg_intimacy_show with a uid that, unless passed, is taken from UserManager.ins() at
 * construction as a string.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.galleza.windmoon.UserManager
import com.quavatro.inke.base.track.LogType

@TrackEvent(eventName = "msg_intimacy_show", logType = LogType.Action, sampled = false)
class ConversationIntimacyTrack(
		val uid: String = UserManager.ins().uid.toString()
) : UserTrack()
