package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** The reply to a batch send: who the message reached, and the gift animation to play for it. */
class ApiV2MessageBatchSendBean(
        @SerializedName("user_ids")
        val userIds: List<Int>?,
        @SerializedName("send_gift_animate")
        val sendGiftAnimate: String?
) : ProguardKeep
