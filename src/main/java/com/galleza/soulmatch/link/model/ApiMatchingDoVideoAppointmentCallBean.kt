/*
 * Gson-mapped result of a video appointment call request, with an Int success value and the
 * fail_msg text.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiMatchingDoVideoAppointmentCallBean(
    @SerializedName(value = "success")
    val success: Int,
    @SerializedName(value = "fail_msg")
    val failMsg: String
) : ProguardKeep
