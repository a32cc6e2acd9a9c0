/*
 * Pairs a Long chatup_vid with a mark string, sent under those JSON keys.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatUpVoiceUpdateParam(
    @SerializedName("chatup_vid") val chatUpVid: Long,
    @SerializedName("mark") val mark: String
) : ProguardKeep
