/*
 * Gson fills this bean from a message fetch response by its serialized names. The msgs list is
 * read through RawJsonListAdapter instead of Gson's default list handling, and
 * @JvmSuppressWildcards keeps its Java type as List<String>.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.util.RawJsonListAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiV2MessageFetchBean(
    @SerializedName("dm_error")
    val errorCode: Int,
    @SerializedName("error_msg")
    val errorMsg: String,
    @SerializedName("next_msg_id")
    val nextMsgId: Int,
    @SerializedName("next_version_id")
    val nextVersionId: Long,
    @SerializedName("has_more")
    val hasMore: Int,
    @SerializedName("chat_card_tips")
    val inputHint: String,
    @JsonAdapter(RawJsonListAdapter::class)
    val msgs: List<@JvmSuppressWildcards String>
) : ProguardKeep {
    /**
     * True only when has_more is exactly 1, so 0, 2 or any other value gives false.
     */
    fun hasMore() = hasMore == 1
}
