/*
 * Gson-mapped response holding a single string under the key text.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiVideoAppointmentProtocBean(
    @SerializedName(value = "text")
    val text: String
) : ProguardKeep
