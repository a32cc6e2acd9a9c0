/*
 * Request body for sending a tease-gift message to a peer. The message type defaults to
 * MessageType.TEASE_GIFT's value, and the caller must supply the peer id, the check flag and
 * yd_token.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.MessageType
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class SendTeaseGiftMessageParam(
        @SerializedName("peer_id")
        val userId: Int,
        @SerializedName("miss_sendrp_check")
        val missSendrpCheck: Int,
        @SerializedName("seq_id")
        val seqId: Long = System.currentTimeMillis(),
        @SerializedName("type")
        val type: Int = MessageType.TEASE_GIFT.value,
        @SerializedName("gift_id")
        val giftId: Int = 0,
        @SerializedName("yd_token")
        val ydToken: String,
        @SerializedName("msg_from_busi")
        val msgFrom: String = ""
) : ProguardKeep
