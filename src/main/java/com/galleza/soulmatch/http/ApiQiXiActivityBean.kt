package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * The festival activity's switches and pages for IM chat and video calls (1 = open). Absent keys
 * keep 0 or an empty string.
 */
data class ApiQiXiActivityBean(
        @SerializedName("im_chat_open")
        val imChatOpen: Int = 0,
        @SerializedName("video_call_open")
        val videoCallOpen: Int = 0,
        @SerializedName("im_activity_url")
        val imActivityUrl: String = "",
        @SerializedName("video_call_activity_url")
        val videoCallActivityUrl: String = "") : ProguardKeep
