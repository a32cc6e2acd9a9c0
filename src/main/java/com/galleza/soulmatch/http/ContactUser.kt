/*
 * Maps a contact's profile from JSON, and every field has a default, so Kotlin also generates a
 * no-argument constructor and keys missing from the JSON keep these values.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ContactUser(
    @SerializedName("id")
    var uid: Int = -1,
    @SerializedName("gender")
    var gender: Int = 0,
    @SerializedName("birth")
    var birth: String = "",
    @SerializedName("nick")
    var nick: String = "",
    @SerializedName("portrait")
    var portraitUrl: String = "",
    @SerializedName("is_vip")
    var isVIP: Int = 0,
    @SerializedName("authentication")
    var authentication: Int = 0,

    @SerializedName("head_frame_url")
    var stHeadFrameUrl: String = "",
    @SerializedName("dy_head_frame_url")
    var dyHeadFrameUrl: String = "",

    @SerializedName("medal_url")
    var medalUrl: String? = ""
)  : ProguardKeep {
}
