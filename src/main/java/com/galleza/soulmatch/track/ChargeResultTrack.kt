/*
 * Defines pay_recharge_result; product_id and result are required, while manner, err_code,
 * err_info, first_recharge and recharge_path default to empty strings.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(eventName = "pay_recharge_result", logType = LogType.Action, sampled = false, realtime = false)
class ChargeResultTrack(
    val product_id: String,
    val manner: String= "",
    val result: String,
    val err_code: String= "",
    val err_info: String= "",
    val first_recharge: String= "",
    val recharge_path: String= ""
) : UserTrack() {

}
