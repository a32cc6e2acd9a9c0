package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

/**
 * 好友推荐埋点
 */
//首页复燃弹窗点击
@TrackEvent(linkModel = "rekindling_bubble_click", logType = LogType.Click, linkHelper = false)
class RekindlingBubbleClickTrack(
    val peer_uid:Int
) : BaseFriendRecTrack()
