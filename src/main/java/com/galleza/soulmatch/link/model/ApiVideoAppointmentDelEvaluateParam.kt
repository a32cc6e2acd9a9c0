/*
 * Request body listing the ids of evaluations to delete, serialized by Gson under ids.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiVideoAppointmentDelEvaluateParam(
    @SerializedName(value = "ids")
    val ids: List<Int>
) : ProguardKeep
