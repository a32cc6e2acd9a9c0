package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.TimelineNotifyBean
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** One page of the moments notices (likes and comments on the user's posts). */
data class ApiPostNoticeList(
    val msgs: List<TimelineNotifyBean>,
    @SerializedName("next_seq_id")
    val nextSeqId: Int,
    @SerializedName("has_more")
    val hasMore: Int
) : ProguardKeep {
    fun hasMore(): Boolean = hasMore == 1
}
