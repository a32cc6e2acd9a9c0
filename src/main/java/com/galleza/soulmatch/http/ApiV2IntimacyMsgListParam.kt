package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** A page of the intimacy conversation list: from versionId in direction type, sorted by sort, online only when online is 1. */
data class ApiV2IntimacyMsgListParam(
    @SerializedName("version_id")
    var versionId: Long,
    @SerializedName("type")
    var type: String,
    @SerializedName("sort")
    var sort: Int,
    @SerializedName("online")
    var online: Int,
) : ProguardKeep
