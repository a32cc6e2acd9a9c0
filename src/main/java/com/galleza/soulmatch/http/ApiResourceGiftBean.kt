package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Reply of api/resource/gift: the spine and video animation resources of the gifts, with a
 * dm_error code (0 is success).
 */
class ApiResourceGiftBean(
    @SerializedName("dm_error")
    val dmError: Int,
    @SerializedName("spine_resources")
    val spineResources: List<MultiGiftResource>?,
    @SerializedName("video_resources")
    val videoResources: List<MultiGiftResource>?
) : ProguardKeep
