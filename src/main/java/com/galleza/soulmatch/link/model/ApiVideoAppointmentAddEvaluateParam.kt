/*
 * Evaluation payload for a video appointment, serialized by Gson under the snake_case keys; like
 * type, target uid and liveid are required, while name and name_udef are optional and default to
 * null.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiVideoAppointmentAddEvaluateParam(
    @SerializedName(value = "like_type")
    val likeType: Int,
    @SerializedName(value = "target_uid")
    val targetUid: Int,
    @SerializedName(value = "liveid")
    val liveId: String,
    @SerializedName(value = "name")
    val name: String? = null,
    @SerializedName(value = "name_udef")
    val nameUserDefined: String? = null,
) : ProguardKeep
