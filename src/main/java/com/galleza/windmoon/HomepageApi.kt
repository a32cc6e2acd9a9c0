/*
 * Declares Retrofit suspend calls for the home page: liking cards, fetching recommendation tabs
 * and a per-tab recommendation feed, checking heartbeat status for an author, and setting
 * recommendation attributes.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.VoiceCardFeedFeedBean
import com.galleza.soulmatch.http.CardRelationLikeParam
import com.galleza.soulmatch.http.HomepageSetRecommendGenderParam
import com.galleza.soulmatch.http.LikeCardBean
import com.galleza.soulmatch.http.RecommendTabsBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface HomepageApi {
    /**
     * Shares its path with CardLikeApi.likeRelation but uses different body and result types.
     */
    @Headers("Content-Type: application/json")
    @POST("api/card/relation/like")
    suspend fun likeCard(@Body body: CardRelationLikeParam): ApiResponse<LikeCardBean>

    @GET("api/drama/recommend_tabs")
    suspend fun getRecommendTabs(): ApiResponse<RecommendTabsBean>

    /**
     * Callers passing only tabId send count 10, debug 0 and is_order 0 as query values.
     */
    @GET("api/homepage/recommend_v2")
    suspend fun apiHomepageRecommend(
        @Query("tab_id") tabId: Int,
        @Query("count") count: Int = 10,
        @Query("debug") debug: Int = 0,
        @Query("is_order") isOrder: Int = 0,
    ): ApiResponse<VoiceCardFeedFeedBean>

    @GET("api/card/relation/heartbeat")
    suspend fun getHeartbeat(@Query("author_uid") uid: Int): ApiResponse<*>

    @Headers("Content-Type: application/json")
    @POST("api/homepage/set_recommend_attrs")
    suspend fun setRecommendAttrs(
        @Body body: HomepageSetRecommendGenderParam
    ): ApiResponse<*>
}
