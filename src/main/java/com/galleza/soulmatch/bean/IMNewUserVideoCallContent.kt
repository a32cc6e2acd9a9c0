/*
 * Holds the Gson-mapped fields of a video_tips_content payload. These are a title, body text read
 * from the key content, two button labels, an integer code read from type, and HighlightBean
 * entries. Every field defaults to empty or zero.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.util.HighlightBean
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class IMNewUserVideoCallContent(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("content")
    val tipsContent: String = "",
    @SerializedName("video_button_text")
    val videoButtonText: String = "",
    @SerializedName("beauty_button_text")
    val beautyButtonText: String = "",
    @SerializedName("type")
    val tipsType: Int = 0,
    @SerializedName("highlights")
    val highlights: List<HighlightBean> = listOf()
) : ProguardKeep
