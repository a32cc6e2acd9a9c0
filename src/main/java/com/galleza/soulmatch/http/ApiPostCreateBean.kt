/*
 * Request payload for a new post, holding text, a list of image urls, a video with cover, an
 * integer type and an optional location.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.base.LocationParam
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiPostCreateBean(
    var text: String = "",
    var images: List<ApiPostCreateMediasBean> = listOf(),
    val video: ApiPostCreateVideoBean = ApiPostCreateVideoBean("", ""),
    var type: Int = 0,
    var location: LocationParam? = null
) : ProguardKeep
