package com.galleza.windmoon

import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.soulmatch.http.ApiPostCreateBean
import com.galleza.soulmatch.http.ApiPostList
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/** The moments tab: publishing a post and reading the recommend and follow timelines. */
interface TimelineService {
    /** Answers the post as the server stored it. */
    @Headers("Content-Type: application/json")
    @POST("api/post/create")
    suspend fun createPost(@Body body: ApiPostCreateBean): ApiResult<TimelinePostBean>

    @GET("api/post/recommend/list")
    suspend fun loadRecommendList(): ApiResult<ApiPostList>

    /** Posts of the followed users older than [versionId] (0: the newest). */
    @GET("api/post/follow/list")
    suspend fun loadFollowList(@Query("version_id") versionId: Long): ApiResult<ApiPostList>
}
