/*
 * Maps a user level change message; JSON "userid" fills userId and "portrait" fills avatar, and
 * level falls back to 1 rather than 0 when its key is absent.
 */
package com.galleza.soulmatch.component

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class UserLevelChangeBean(
    @SerializedName(value = "userid") val userId: Int = 0,
    @SerializedName(value = "tp") val tp: String = "",
    @SerializedName(value = "content") val content: String = "",
    @SerializedName(value = "portrait") val avatar: String = "",
    @SerializedName(value = "level") val level: Int = 1,
    @SerializedName(value = "level_title") val levelTitle: String = ""
) : ProguardKeep
