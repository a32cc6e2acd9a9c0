/*
 * Holds sign-in status parsed from JSON, mapping need_pop, today_sign and ver onto properties; two
 * methods turn the Int flags into Booleans.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiCommonSignStatusBean(var count: Int,
                                   @SerializedName("need_pop")
                                   var needPop: Int,
                                   val setting: List<SignStatus>,
                                   @SerializedName("today_sign")
                                   var todaySign: Int,
                                   val ts: Long,
                                   @SerializedName("ver")
                                   val version: Int) : ProguardKeep {

    /**
     * Only exactly 1 counts as true, so 0, 2 or -1 all give false.
     */
    fun needPop(): Boolean {
        return needPop == 1
    }

    fun todaySign(): Boolean {
        return todaySign == 1
    }
}
