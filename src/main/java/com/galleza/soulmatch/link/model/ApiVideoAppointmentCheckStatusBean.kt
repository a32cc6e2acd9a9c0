/*
 * Gson-mapped status check result for a video appointment, pairing an Int status with a hint
 * string.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiVideoAppointmentCheckStatusBean(
    @SerializedName(value = "status")
    val status: Int,
    @SerializedName(value = "hint")
    val hint: String,
) : ProguardKeep
