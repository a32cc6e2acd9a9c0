/*
 * Gson serializes this request body for a message fetch, sending userId as peer_id and writing
 * type under its own property name.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiV2MessageFetchParam(
    @SerializedName("peer_id")
    val userId: Int,
    @SerializedName("version_id")
    val versionId: Long,
    val type: String,
    @SerializedName("contact_type")
    val contactType: Int
) : ProguardKeep
