/*
 * Gson model of a wait-status check, giving whether a call is waiting, the user on the other end
 * and the call type.
 */
package com.galleza.soulmatch.link.model

import com.galleza.soulmatch.link.service.UserSimple
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class CallingCheckWaitStatusBean(
    @SerializedName("has_call") val hasCall: Int,
    @SerializedName("target_user") val targetUser: UserSimple,
    @SerializedName("call_type") val callType: Int
) : ProguardKeep {
    /**
     * has_call is an int flag, and only 1 counts as true.
     */
    fun hasCall() = hasCall == 1
}
