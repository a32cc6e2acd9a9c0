package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** Clears the chat history with one peer. */
data class ApiV2MessageCleanMsgsParam(
    @SerializedName("peer_id")
    val peerId: Int,
) : ProguardKeep
