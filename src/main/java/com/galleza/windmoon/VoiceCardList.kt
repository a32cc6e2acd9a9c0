package com.galleza.windmoon

import com.galleza.soulmatch.bean.VoiceCardBean
import com.google.gson.annotations.SerializedName

/**
 * Maps the "voice_cards" key. The list stays nullable because Gson leaves it null when the key is
 * absent.
 */
data class VoiceCardList(
        @SerializedName("voice_cards") val voiceCards: List<VoiceCardBean>?
)

/** The name the voice card reply (VoiceDataBean) gives its payload. */
typealias VoiceData = VoiceCardList
