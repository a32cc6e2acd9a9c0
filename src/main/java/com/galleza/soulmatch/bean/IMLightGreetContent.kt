package com.galleza.soulmatch.bean

import com.galleza.soulmatch.util.HighlightBean
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 *  打个招呼的消息结构数据
 */
data class IMLightGreetContent(
    /**
     * 男性uid
     */
    @field:SerializedName("male_uid")
    val maleUid: Int = -1,
    /**
     * 女性uid
     */
    @field:SerializedName("female_uid")
    val femaleUid: Int = -1,
    /**
     * 消息内容
     */
    @field:SerializedName("match_text")
    val matchText: String = "",
    /**
     * 高亮的内容
     */
    @field:SerializedName("match_highlights")
    val matchHighlights: List<HighlightBean> = emptyList()
) : ProguardKeep
