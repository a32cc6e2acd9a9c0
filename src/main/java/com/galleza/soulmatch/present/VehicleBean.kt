package com.galleza.soulmatch.present

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 座驾
 */
class VehicleBean(
    val id: Int = 0,
    val duration: Float = 2.5f,
    @SerializedName("animation")
    val vehicle: String = ""
) : ProguardKeep
