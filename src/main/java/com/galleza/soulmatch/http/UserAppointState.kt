package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Whether the voice and the text date broadcasts can be sent now (status 1) and, while one cools
 * down, how many seconds are left.
 */
data class UserAppointState(
        @SerializedName("audio_status")
        val audioStatus: Int,
        @SerializedName("audio_left_seconds")
        val audioDateLeftSeconds: Int,
        @SerializedName("message_status")
        val messageStatus: Int,
        @SerializedName("message_left_seconds")
        val messageDateLeftSeconds: Int
) : ProguardKeep {
    fun audioDateAvailable() = audioStatus == 1

    fun messageDateAvailable() = messageStatus == 1
}
