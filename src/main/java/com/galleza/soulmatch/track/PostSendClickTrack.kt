package com.galleza.soulmatch.track

import com.galleza.windmoon.ClickBaseTracker
import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.inke.base.track.LogType

/**
 * @property uid Int
 * @property time Long
 */
@TrackEvent(linkModel = "profilepage_post_click", logType = LogType.Click, linkSwitch = false, linkHelper = false)
class PostSendClickTrack(
    val uid:Int,
    val time:Long
): ClickBaseTracker(), ProguardKeep {


}
