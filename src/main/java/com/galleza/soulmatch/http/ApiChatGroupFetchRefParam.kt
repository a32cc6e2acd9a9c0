/*
 * Request body; the SerializedName keys, not the property names, set the JSON field names that
 * Gson writes.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiChatGroupFetchRefParam(
    @SerializedName("liveid") val liveId: Int,
    @SerializedName("version_id") val versionId: Long,
    @SerializedName("type") val type: String
) : ProguardKeep
