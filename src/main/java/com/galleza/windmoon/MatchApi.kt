/*
 * Declares Retrofit suspend GET endpoints for starting, pre-checking and stopping both plain and
 * video matching, and for paging match lists. Every call returns BaseResponse: the checks are
 * typed to MatchPremiseBean, the lists to MatchInfoBean, and the rest are untyped.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.model.MatchInfoBean
import com.galleza.soulmatch.link.model.MatchPremiseBean
import retrofit2.http.GET
import retrofit2.http.Query

interface MatchApi {
    @GET("/api/matching/stop_video_match")
    suspend fun cancelVideoChat(): BaseResponse<*>

    @GET("/api/matching/do_video_match")
    suspend fun matchVideoChat(): BaseResponse<*>

    /**
     * Despite its name, this calls the video-match check and pairs with matchVideoChat.
     */
    @GET("/api/matching/do_video_match_check")
    suspend fun matchIntimacyPlayCheck(): BaseResponse<MatchPremiseBean>

    @GET("/api/matching/stop")
    suspend fun cancelMatch(): BaseResponse<*>

    @GET("/api/matching/do_match")
    suspend fun doMatch(): BaseResponse<*>

    @GET("/api/matching/do_match_check")
    suspend fun doMatchCheck(): BaseResponse<MatchPremiseBean>

    /**
     * page and page_num are sent as query parameters with no defaults, so callers must supply
     * both.
     */
    @GET("/api/matching/list_video_match_history")
    suspend fun listVideoMatchHistory(
        @Query("page") page: Int,
        @Query("page_num") pageNum: Int,
    ): BaseResponse<MatchInfoBean>

    @GET("/api/matching/match_active_user")
    suspend fun matchActiveUser(
        @Query("page") page: Int,
        @Query("page_num") pageNum: Int,
    ): BaseResponse<MatchInfoBean>
}
