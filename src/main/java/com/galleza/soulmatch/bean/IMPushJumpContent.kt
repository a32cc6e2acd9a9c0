package com.galleza.soulmatch.bean

import com.galleza.soulmatch.util.HighlightBean
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 消息强引导消息
 */
class IMPushJumpContent(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("content")
        val content: String = "",
        @SerializedName("jump_url")
        val jumpUrl: String = "",
        @SerializedName("pic" )
        val pic: String = "",
        @SerializedName("jump_text")
        val jumpText: String = "",
        @SerializedName("title_highlights")
        val titleHighlights: List<HighlightBean> = emptyList(),
        @SerializedName("content_highlights")
        val contentHighlights: List<HighlightBean> = emptyList(),
        @SerializedName("jump_text_highlights")
        val jumpTextHighlights: List<HighlightBean> = emptyList()
) : ProguardKeep
