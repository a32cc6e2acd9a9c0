/*
 * Defines recharge_page_post, an Action event whose two string fields are empty when the caller
 * omits them.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(eventName = "recharge_page_post", logType = LogType.Action, sampled = false, realtime = false)
class ChargePostTrack(
    // 是否是充值弹窗打开前是首充
    val first_recharge: String = "",
    // 充值弹窗打开的位置
    val recharge_path: String = ""
) : UserTrack()
