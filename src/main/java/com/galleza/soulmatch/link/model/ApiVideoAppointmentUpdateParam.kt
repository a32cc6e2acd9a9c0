package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Body of api/video_appointment/update: the appointment's id, media and price.
 */
class ApiVideoAppointmentUpdateParam(
    @SerializedName(value = "id")
    val id: Int,
    @SerializedName(value = "video")
    val video: String?,
    @SerializedName(value = "video_cover")
    val videoCover: String?,
    @SerializedName(value = "cover")
    val cover: String?,
    @SerializedName(value = "price")
    val price: Int,
) : ProguardKeep
