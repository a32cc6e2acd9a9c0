package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 活动分享消息
 */
data class IMH5ActivityShareContent(
    /**
     * 活动标题
     */
    val title: String = "",
    /**
     * 活动角标
     */
    val image: String = "",
    /**
     * 活动描述
     */
    val desc: String = "",
    /**
     * 活动链接
     */
    val link: String = "",

    @field:SerializedName("share_id")
    val shareId: String = ""
) : ProguardKeep
