package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

/**
 * 商城tab页签点击埋点
 * @property type String
 */
@TrackEvent(linkModel = "priviledge_tab_click",logType = LogType.Action, linkSwitch = false, linkHelper = false)
class PrivilegeTabClickTrack(val type:String): AppTrack()
