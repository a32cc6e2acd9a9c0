/*
 * Gson-mapped user record in which some JSON keys differ from the property names: id maps to
 * userId, dy_head_frame_url to dyFrameUrl, and head_frame_url to stFrameUrl.
 */
package com.galleza.soulmatch.bean

import com.galleza.windmoon.MethodTrace
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class AccessUser(
    @SerializedName("id") val userId: Int,
    @SerializedName("nick") val nick: String,
    @SerializedName("gender") val gender: Int = 1,
    @SerializedName("authentication") val authentication: Int = 0,
    @SerializedName("portrait") val portrait: String = "",
    @SerializedName("birth") val birth: String = "",
    @SerializedName("hometown") val hometown: String = "",
    @SerializedName("is_vip") val isVip: Int = 0,
    @SerializedName("vip_expire_time") val vipExpireTime: Long = -1,
    @SerializedName("dy_head_frame_url") val dyFrameUrl: String = "",
    @SerializedName("head_frame_url") val stFrameUrl: String = "",
    @SerializedName("medal_url") val medalUrl: String? = ""
) : ProguardKeep {
    init {
        MethodTrace.enter(12364)
        MethodTrace.exit(12364)
    }

    /**
     * Only the exact value 1 counts as authenticated or VIP; any other integer, including the
     * default 0, gives false.
     */
    fun isAuthentication() = authentication == 1
    fun isVipMember() = isVip == 1
}
