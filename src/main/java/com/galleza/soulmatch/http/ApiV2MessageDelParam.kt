/*
 * Request body carrying a message id with its sender and receiver ids, under msg_id, send_id and
 * receive_id.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiV2MessageDelParam(
    @SerializedName("msg_id")
    val msgId: Long,
    @SerializedName("send_id")
    val sendId: Int,
    @SerializedName("receive_id")
    val receiveId: Int,
) : ProguardKeep
