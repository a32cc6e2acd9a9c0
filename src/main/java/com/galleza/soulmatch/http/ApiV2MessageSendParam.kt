/*
 * Request body for sending a message to one peer, serialized by Gson under the SerializedName
 * keys.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.IMMessageContent
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * seqId defaults to the current time in milliseconds, taken when each instance is built.
 */
data class ApiV2MessageSendParam(
        val type: Int,
        @SerializedName("peer_id")
        val peer_id: Int,
        val content: IMMessageContent,
        @SerializedName("seq_id")
        val seqId: Long = System.currentTimeMillis(),
        @SerializedName("yd_token")
        val ydToken: String,
        @SerializedName("msg_from_busi")
        val msgFrom: String = ""
) : ProguardKeep
