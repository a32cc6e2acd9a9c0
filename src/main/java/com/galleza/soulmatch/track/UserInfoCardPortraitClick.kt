/*
 * Click event for profile_portrait_click, carrying uid and peerid through the UserInfoCardTrack
 * constructor and its send().
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "profile_portrait_click", logType = LogType.Click, realTime = false, persist = false)
class UserInfoCardPortraitClick(uid: Int, peerid: Int) : UserInfoCardTrack(uid, peerid)
