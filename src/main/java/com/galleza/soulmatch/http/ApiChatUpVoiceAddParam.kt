/*
 * Carries a voice clip's url, duration and mark; the voiceUrl property is written under the key
 * url.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatUpVoiceAddParam(
    @SerializedName("url") val voiceUrl: String,
    @SerializedName("duration") val duration: Int,
    @SerializedName("mark") val mark: String,
) : ProguardKeep
