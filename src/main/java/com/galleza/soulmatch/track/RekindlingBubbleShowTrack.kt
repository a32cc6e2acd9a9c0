package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

/**
 * 好友推荐埋点
 */
//首页复燃弹窗曝光
@TrackEvent(linkModel = "rekindling_bubble_show", logType = LogType.Action, linkHelper = false)
class RekindlingBubbleShowTrack : BaseFriendRecTrack()
