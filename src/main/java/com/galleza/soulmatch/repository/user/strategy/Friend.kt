/*
 * Holds one friend's profile fields as deserialized by Gson; the two frame URLs and the medal URL
 * read snake_case JSON keys through @SerializedName.
 */
package com.galleza.soulmatch.repository.user.strategy

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Every parameter has a default, so a no-argument constructor exists; only medalUrl is nullable.
 */
class Friend(
        val id: Int = 0,
        val nick: String = "",
        val portrait: String = "",
        val gender: Int = 0,
        val birth: String = "",
        val description: String = "",
        @SerializedName("dy_head_frame_url") val dyFrameUrl: String = "",
        @SerializedName("head_frame_url") val stFrameUrl: String = "",
        @SerializedName("medal_url") val medalUrl: String? = ""
) : ProguardKeep {
}
