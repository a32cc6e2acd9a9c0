package com.galleza.windmoon

import com.galleza.soulmatch.link.model.MatchInfoBean
import com.galleza.soulmatch.link.model.MatchPremiseBean
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service of voice (type 1) and video (type 2) matching: start, stop, the premise check
 * and the match records, on the paths [MatchApi] names: voice by default, video by its own path names.
 */
interface MatchService {
    @GET("/api/matching/{start}")
    suspend fun startMatchRequest(@Path("start") type: String = "do_match"): ApiResponse<*>

    @GET("/api/matching/{stop}")
    suspend fun stopMatchRequest(@Path("stop") type: String = "stop"): ApiResponse<*>

    @GET("/api/matching/{check}")
    suspend fun doMatchCheck(@Path("check") type: String = "do_match_check"): ApiResult<MatchPremiseBean>

    @GET("/api/matching/match_active_user")
    suspend fun listVideoMatch(@Query("page") page: Int, @Query("page_num") count: Int): MatchListResult

    @GET("/api/matching/list_video_match_history")
    suspend fun listVideoMatchHistory(@Query("page") page: Int, @Query("page_num") count: Int): MatchListResult
}

/** A page of match records. */
class MatchListResult : ApiResult<MatchInfoBean>() {
    fun items(): MatchInfoBean? = data
}
