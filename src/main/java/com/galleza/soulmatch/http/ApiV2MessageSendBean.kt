/*
 * Models the JSON reply to a message send, with Gson filling each field from the key named in its
 * SerializedName.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiV2MessageSendBean(
        @SerializedName("dm_error")
        val errorCode: Int,
        @SerializedName("error_msg")
        val errorMsg: String,
        @SerializedName("refresh")
        val refresh: Int,
        @SerializedName("show_rp_animate")
        val showRpAnimate: Int,
        @SerializedName("send_gift_animate")
        val showTeaseGiftAnimate: String?,
        @SerializedName("msg")
        val msg: IMMessageReceiveBean?
) : ProguardKeep {
    /**
     * Only a refresh value of exactly 1 gives true; 0 or any other number gives false.
     */
    fun needRefresh() = refresh == 1
}
