/*
 * Gson model for one free-call entry from the server. FreeCallData reads its type and times fields
 * to look up counts.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class FreeCallBean(
    @SerializedName("call_type") val type: Int,
    @SerializedName("free_times") val times: Int,
    @SerializedName("source") val source: String,
    @SerializedName("name") val name: String,
    @SerializedName("content") val content: String,
) : ProguardKeep {
}
