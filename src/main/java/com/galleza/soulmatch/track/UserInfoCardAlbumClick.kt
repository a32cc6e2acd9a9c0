/*
 * Click event for profile_albums_click, carrying uid and peerid through the UserInfoCardTrack
 * constructor and its send().
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "profile_albums_click", logType = LogType.Click, realTime = false, persist = false)
class UserInfoCardAlbumClick(uid: Int, peerid: Int) : UserInfoCardTrack(uid, peerid)
