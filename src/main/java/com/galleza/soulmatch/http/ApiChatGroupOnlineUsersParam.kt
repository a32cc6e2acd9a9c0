/*
 * Request body whose liveid, version_id and type properties Gson writes under those JSON keys.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiChatGroupOnlineUsersParam(
    @SerializedName("liveid") val liveid: Int,
    @SerializedName("version_id") val versionId: Long,
    @SerializedName("type") val type: Int
) : ProguardKeep
