package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * One call type's billing (type 1 is the voice call): enable is 1 while the peer takes such calls;
 * a peer-deductor call earns [earn] points a minute, else it costs [cost] coins a minute; [times]
 * free minutes come first.
 */
data class ApiLinkFinancialItemBean(
    @SerializedName("type") val type: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("enable") val enable: Int = 0,
    @SerializedName("is_peer_deductor") val isPeerDeductor: Boolean = false,
    @SerializedName("cost") val cost: Int = 0,
    @SerializedName("earn") val earn: Int = 0,
    @SerializedName("times") val times: Int = 0,
) : ProguardKeep
