/*
 * Maps a JSON object with user, value and points keys onto typed fields.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.discover.SimpleUser
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class CavalierBean(
    @SerializedName("user")
    val user: SimpleUser,
    @SerializedName("value")
    val value: String,
    @SerializedName("points")
    val point: Int
)  : ProguardKeep
