package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * <pre>
 *     desc  : vehicle info in the vehicle list
 *             车辆信息
 * </pre>
 */
data class ApiVehicleResourceBean(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("tab_icon")
        val tabIcon: String,
        @SerializedName("garage_icon")
        val garageIcon: String,
        @SerializedName("animation")
        val animation: String,
        @SerializedName("animation_md5")
        val md5: String
) : ProguardKeep
