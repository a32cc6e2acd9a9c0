package com.galleza.soulmatch.http

import com.galleza.soulmatch.base.LocationParam
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiPostCreateBean(
    val text: String,
    val images: List<ApiPostCreateMediasBean> = listOf(),
    val video: ApiPostCreateVideoBean = ApiPostCreateVideoBean("", ""),
    val type: Int,
    var location: LocationParam? = null
) : ProguardKeep
