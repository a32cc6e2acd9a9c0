/*
 * Gson fills this class from a user-vehicle JSON object using the SerializedName keys. When it is
 * built in Kotlin, expireTime defaults to -1, and isSelected and new default to 0. Those two are
 * var, so callers can change them after parsing.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * <pre>
 *     desc  : 用户车辆信息
 * </pre>
 */
data class ApiVehicleUserBean(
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
        @SerializedName("expire_time")
        val expireTime: Long = -1,
        @SerializedName("is_selected")
        var isSelected: Int = 0,
        @SerializedName("new")
        var new: Int = 0
) : ProguardKeep {
    /**
     * True only when new is exactly 1; 0 or any other value gives false.
     */
    fun needShowDot(): Boolean {
        return new == 1
    }
}
