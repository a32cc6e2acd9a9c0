/*
 * Gson fills this bean from a conversation list response, reading chats through RawJsonListAdapter
 * and carrying next_version_id for a later request.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.util.RawJsonListAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiV2MessageListBean(
    @SerializedName("dm_error")
    val errorCode: Int,
    @SerializedName("error_msg")
    val errorMsg: String,
    @SerializedName("next_version_id")
    val nextVersionId: Long,
    @SerializedName("has_more")
    val hasMore: Int,
    @JsonAdapter(RawJsonListAdapter::class)
    val chats: List<@JvmSuppressWildcards String>
) : ProguardKeep {
    /**
     * Returns true only when has_more equals 1, so 0 and 2 both give false.
     */
    fun hasMore() = hasMore == 1
}
