package com.galleza.soulmatch.track

import com.galleza.windmoon.ClickBaseTracker
import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.inke.base.track.LogType

/**
 * 点击他人资料页的动态图片的埋点
 * @property uid Int
 * @property peer_uid Int
 * @property time Long
 */
@TrackEvent(linkModel = "profile_picture_click", logType = LogType.Click, linkSwitch = false, linkHelper = false)
class ProfilePostPictureClickTrack(
    val uid:Int,
    val peer_uid:Int,
    val time:Long
): ClickBaseTracker(), ProguardKeep {
}
