/*
 * Holds a gift-send reply that Gson maps from snake_case JSON keys, with a helper that turns the
 * integer refresh flag into a Boolean.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiTeaseGiftMessageSendBean(
        @SerializedName("dm_error")
        val errorCode:Int,
        @SerializedName("error_msg")
        val errorMsg:String,
        @SerializedName("refresh")
        val refresh:Int,
        @SerializedName("show_rp_animate")
        val showRpAnimate: Int,
        @SerializedName("send_gift_animate")
        val sendGiftAnimate:String) : ProguardKeep {
    /**
     * Only the value 1 counts as true; 0 or any other number gives false.
     */
    fun needRefresh(): Boolean {
        return refresh ==1
    }
}
