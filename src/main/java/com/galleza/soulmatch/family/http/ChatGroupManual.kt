package com.galleza.soulmatch.family.http

import com.galleza.windmoon.removeOnDestinationChangedListener
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * text is the only field, and it defaults to an empty string rather than null.
 */
class ChatGroupManual(
    @SerializedName("text") val text: String = "",
    // The answer's own "data" member, which holds the text (ManualTextViewModel reads data.text).
    @SerializedName("data") val data: ChatGroupManual? = null
) : ProguardKeep {
    init {
        removeOnDestinationChangedListener.kM(3731)
        removeOnDestinationChangedListener.`K0$XI`(3731)
    }
}
