package com.galleza.soulmatch.track

import com.galleza.windmoon.ClickBaseTracker
import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.inke.base.track.LogType

/**
 * 动态预览picture点击挑逗的打点
 * @property uid Int
 * @property peer_uid Int
 * @property time Long
 */
@TrackEvent(linkModel = "post_picture_touch_click", logType = LogType.Click, linkSwitch = false, linkHelper = false)
class PostPreviewTeaseClickTrack(
    val uid:Int,
    val peer_uid:Int,
    val time:Long
): ClickBaseTracker(), ProguardKeep {

}
