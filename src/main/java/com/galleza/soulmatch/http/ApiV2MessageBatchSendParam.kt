package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** One message to many users at once: their ids, the message type, the greeting and the anti-fraud token. */
data class ApiV2MessageBatchSendParam(
        @SerializedName("user_ids")
        val userIds: List<Int>,
        val type: Int = 1,
        val content: String = "",
        @SerializedName("yd_token")
        val ydToken: String
) : ProguardKeep
