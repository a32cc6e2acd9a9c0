/*
 * Maps a voice clip entry from JSON into id, url, duration, status and mark.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ChatUpVoiceBean(
    @SerializedName("chatup_vid")
    val chatUpVid: Long,
    @SerializedName("url")
    val voiceUrl: String,
    @SerializedName("duration")
    val duration: Int,
    @SerializedName("status")
    val status: Int,
    @SerializedName("mark")
    var mark: String
) : ProguardKeep {
}
