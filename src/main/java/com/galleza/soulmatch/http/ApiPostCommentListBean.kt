/*
 * Holds one page of timeline comments, plus a flag read from the JSON key is_last.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.TimelineComment
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Every field has a default, so an absent field yields an empty list or false.
 */
data class ApiPostCommentListBean(
    val comments: List<TimelineComment> = emptyList(),
    @SerializedName("is_last") val isLast: Boolean = false
) : ProguardKeep
