/*
 * Request body that sends a peer id and a stick value, serialized by Gson as peer_id and stick.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiV2MessageStickParam(
        @SerializedName("peer_id")
        val userId: Int,
        @SerializedName("stick")
        val stick: Int
) : ProguardKeep
