package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

/**
 *  商店会员道具tab埋点
 */
@TrackEvent(linkModel = "priviledge_not_acquired_click",logType = LogType.Action, linkSwitch = false, linkHelper = false)
class PrivilegeStoreTabClickTrack: AppTrack()
