package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** Which chat-up voice to delete. */
class ApiChatUpVoiceDeleteParam(
    @SerializedName("chatup_vid") val chatUpVid: Long
) : ProguardKeep
