package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

/**
 * 好友推荐埋点
 */
//发送复燃消息
@TrackEvent(linkModel = "rekindling_msg", logType = LogType.Action, linkHelper = false)
class RekindlingMsgTrack(
    val peer_uid:Int
) : BaseFriendRecTrack()
