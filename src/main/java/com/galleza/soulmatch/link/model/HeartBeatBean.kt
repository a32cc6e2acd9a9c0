package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName

/**
 * Result of the room link keepalive: whether the link is unstable.
 */
data class HeartBeatBean(
    @SerializedName("is_unstability")
    val isUnStability: Boolean = false
)
