package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

// 新人限时折扣充值页入口曝光
@TrackEvent(eventName = "sm_new_user_recharge_discount_page_post", logType = LogType.Action, sampled = false, realtime = false)
class DiscountChargeShowTrack(
    val uid: String
) : UserTrack()
