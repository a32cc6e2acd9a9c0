/*
 * Event bean for high_pay_recharge_result: product_id and result have no defaults and must be
 * given, while manner, both error fields, first_recharge and recharge_path default to empty.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(
    linkModel = "high_pay_recharge_result",
    logType = LogType.Action,
    isDebugBuild = false,
    linkHelper = false
)
class HighChargeResultTrack(
    val product_id: String,
    val manner: String = "",
    val result: String,
    val err_code: String = "",
    val err_info: String = "",
    val first_recharge: String = "",
    val recharge_path: String = ""
) : UserTrack() {
}
