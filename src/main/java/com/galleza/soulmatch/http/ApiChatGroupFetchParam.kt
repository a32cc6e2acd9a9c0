/*
 * Gson request naming a live id, a message count and a Long versionId, the same type as version_id
 * in ApiChatGroupFetchBean.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiChatGroupFetchParam(
        @SerializedName("liveid")
        val liveId: Int,
        @SerializedName("version_id")
        val versionId: Long,
        @SerializedName("count")
        val count: Int
) : ProguardKeep
