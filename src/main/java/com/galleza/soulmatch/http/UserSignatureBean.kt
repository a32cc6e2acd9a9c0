/*
 * Describes a voice signature whose equality and hash rest on id alone.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * description: 用户语音签名
 */
class UserSignatureBean(
    @SerializedName("id")
    val id: Int,
    @SerializedName("voice_url")
    val url: String,
    @SerializedName("duration")
    val duration: Float,
    @SerializedName("status")
    var status: Int
) : ProguardKeep {

    override fun hashCode(): Int {
        return id
    }

    /**
     * Id 7 with status 0 equals id 7 with status 1, and hashCode returns that same id.
     */
    override fun equals(other: Any?): Boolean {
        return other is UserSignatureBean && id == other.id
    }
}
