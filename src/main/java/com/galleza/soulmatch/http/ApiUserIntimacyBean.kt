/*
 * Holds intimacy data read from JSON by Gson, with SerializedName binding snake_case keys to
 * properties; flag fields arrive as Int and are read as booleans.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserIntimacyBean(
    val value: String,
    @SerializedName("value_num")
    val valueNum: Int,
    @SerializedName("total_value_num")
    val totalValueNum: Float,
    @SerializedName("show_reach_tips")
    val showReachTips: Int,
    @SerializedName("reach_tips")
    val reachTipsBean: UserIntimacyTipsBean,
    @SerializedName("show_guardian_button")
    val showGuardianButton: Int = 0,
):ProguardKeep{
    /**
     * Only the value 1 counts as shown; 0 (the constructor default) or any other number reads as
     * false.
     */
    val isShowGuardianButton:Boolean
        get() = 1 == showGuardianButton
}
