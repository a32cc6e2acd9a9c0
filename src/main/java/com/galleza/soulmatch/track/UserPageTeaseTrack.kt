/*
 * Click event for personal_chat_click; chat_uid is a String here, unlike the Int ids in the other
 * events.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "personal_chat_click",logType = LogType.Click, realTime = false, persist = false)
class UserPageTeaseTrack(val chat_uid:String): AppTrack()
