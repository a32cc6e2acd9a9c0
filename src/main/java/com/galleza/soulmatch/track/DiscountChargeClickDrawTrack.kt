package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.galleza.windmoon.UserManager
import com.quavatro.inke.base.track.LogType

// 新人限时折扣充值页领取点击
@TrackEvent(eventName = "sm_new_user_recharge_discount_page_click", logType = LogType.Action, sampled = false, realtime = false)
class DiscountChargeClickDrawTrack(
    val uid: String = UserManager.ins().uid.toString()
) : UserTrack()
