package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 头像框列表
 */
data class ApiUserHeadFrameList(
        @SerializedName("head_frame")
        val list: List<ApiUserHeadFrameBean>
):ProguardKeep
