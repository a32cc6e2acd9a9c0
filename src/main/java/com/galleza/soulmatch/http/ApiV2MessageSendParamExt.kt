/*
 * Same send request shape as ApiV2MessageSendParam, but it carries IMSendContent and an extra
 * input_hint field, both serialized by Gson under the SerializedName keys.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.base.IMSendContent
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * msgFrom and inputHint default to empty strings, and seqId defaults to the construction time in
 * milliseconds.
 */
data class ApiV2MessageSendParamExt(
        val type: Int,
        @SerializedName("peer_id")
        val peer_id: Int,
        val content: IMSendContent,
        @SerializedName("seq_id")
        val seqId: Long = System.currentTimeMillis(),
        @SerializedName("yd_token")
        val ydToken: String,
        @SerializedName("msg_from_busi")
        val msgFrom: String = "",
        /** The chat's input hint when the message was sent (SendMessageTask). */
        @SerializedName("input_hint")
        val inputHint: String = ""
) : ProguardKeep
