package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** Turns video dating on (1) or off (0). */
class ApiVideoAppointmentApplyParam(
    @SerializedName(value = "status")
    val status: Int
) : ProguardKeep
