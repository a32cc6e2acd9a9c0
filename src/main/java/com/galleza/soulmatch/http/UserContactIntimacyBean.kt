/*
 * Pairs a ContactUser with an intimacy value, last-chat time and online flag.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. A Gson parse that
 * lacks is_online therefore leaves active at 1.
 */
data class UserContactIntimacyBean(
        @SerializedName(value = "user") var user: ContactUser = ContactUser(),
        @SerializedName(value = "value") var intimacy: String = "",
        @SerializedName(value = "chat_before") var lastMsgTime: String = "",
        @SerializedName(value = "is_online") var active: Int = 1
) : ProguardKeep {
}
