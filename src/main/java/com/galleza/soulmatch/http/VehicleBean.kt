package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * description: 座驾配置
 **/

class VehicleBean(
        val id: Int,
        val name: String,
        @SerializedName(value = "tab_icon")
        val icon: String,
        @SerializedName(value = "garage_icon")
        val cover: String,
        @SerializedName(value = "animation")
        val url: String
) : ProguardKeep
