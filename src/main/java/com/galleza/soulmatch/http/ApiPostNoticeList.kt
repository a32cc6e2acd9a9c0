package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.TimelineNotifyBean
import com.galleza.windmoon.ApiResult
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import retrofit2.http.GET
import retrofit2.http.Query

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

/**
 * The moments notices' call, beside [com.galleza.windmoon.TimelineService] since its answer holds
 * the notice bean.
 */
interface TimelineNoticeService {
    /** Notices older than [seqId] (0: the newest page). */
    @GET("api/post/notice/list")
    suspend fun loadNoticeList(@Query("seq_id") seqId: Int): ApiResult<ApiPostNoticeList>
}
