package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** A quick reply to a user with one of my chat-up voices. */
class ApiChatUpVoiceQuickReplyParam(
    @SerializedName("peer_id") val peerId: Int,
    @SerializedName("chatup_vid") val chatUpVid: Long
) : ProguardKeep
