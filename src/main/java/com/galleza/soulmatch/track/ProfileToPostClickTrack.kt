package com.galleza.soulmatch.track

import com.galleza.windmoon.ClickBaseTracker
import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.inke.base.track.LogType

/**
 * profile页面点击发动态
 * @property uid Int
 * @property peer_uid Int
 * @property time Long
 */
@TrackEvent(linkModel = "profile_to_post_click", logType = LogType.Click, linkSwitch = false, linkHelper = false)
class ProfileToPostClickTrack(
    val uid:Int,
    val peer_uid:Int,
    val time:Long,
    val botton:String
): ClickBaseTracker(), ProguardKeep {
}
