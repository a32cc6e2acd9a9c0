package com.galleza.windmoon

import com.galleza.soulmatch.link.model.MatchInfoBean
import com.galleza.soulmatch.link.model.MatchPremiseBean
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit service of voice (type 1) and video (type 2) matching: start, stop, the premise check
 * and the match records. The first commit names no paths for these (guesses).
 */
interface MatchService {
    @POST("api/matching/start")
    suspend fun startMatchRequest(@Query("match_type") type: Int = 1): ApiResponse<*>

    @POST("api/matching/stop")
    suspend fun stopMatchRequest(@Query("match_type") type: Int = 1): ApiResponse<*>

    @GET("api/matching/check")
    suspend fun doMatchCheck(@Query("match_type") type: Int = 1): ApiResult<MatchPremiseBean>

    @GET("api/matching/video_match_list")
    suspend fun listVideoMatch(@Query("page") page: Int, @Query("count") count: Int): MatchListResult

    @GET("api/matching/video_match_history")
    suspend fun listVideoMatchHistory(@Query("page") page: Int, @Query("count") count: Int): MatchListResult
}

/** A page of match records. */
class MatchListResult : ApiResult<MatchInfoBean>() {
    fun items(): MatchInfoBean? = data
}
