package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * <pre>
 *     desc  : 车辆信息列表
 * </pre>
 */
data class ApiVehicleResourceList(
        @SerializedName("list")
        val list: List<ApiVehicleResourceBean>
) : ProguardKeep
