package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * <pre>
 *     desc  : vehicle info in the vehicle list
 *             车辆信息列表
 * </pre>
 */
data class ApiVehicleUserList(
        @SerializedName("list")
        val list: List<ApiVehicleUserBean>
) : ProguardKeep
