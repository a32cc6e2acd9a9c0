/*
 * Gson serializes this request body for listing conversations from a given version_id.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Both defaults are computed at each construction: type becomes
 * ConversationFetchType.FORWARD.value and updateTime becomes the current epoch time in
 * milliseconds.
 */
data class ApiV2MessageListParam(
    @SerializedName("version_id")
    val versionId: Long,
    @SerializedName("type")
    val type: String = ConversationFetchType.FORWARD.value,
    @SerializedName("update_time")
    val updateTime: Long = System.currentTimeMillis(),
) : ProguardKeep
