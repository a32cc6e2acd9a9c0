package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiPostBean
import com.galleza.soulmatch.http.ApiPostFeedListBean
import com.galleza.soulmatch.http.ApiPostList
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** One post of the moments: a user's feed, likes, report and delete. */
interface PostApi {
    /** A user's posts created before last_feed_create_time, newest first. */
    @Headers("Content-Type: application/json")
    @POST("api/post/feed/list")
    suspend fun fetchFeed(@Body body: ApiPostFeedListBean): ApiResult<ApiPostList?>

    /** Error 1100 means the post is already liked. */
    @Headers("Content-Type: application/json")
    @POST("api/post/like")
    suspend fun likePost(@Body body: ApiPostBean): ApiResult<*>

    @Headers("Content-Type: application/json")
    @POST("api/post/unlike")
    suspend fun unlikePost(@Body body: ApiPostBean): ApiResult<*>

    @Headers("Content-Type: application/json")
    @POST("api/post/report")
    suspend fun reportPost(@Body body: ApiPostBean): ApiResult<*>

    @Headers("Content-Type: application/json")
    @POST("api/post/delete")
    suspend fun deletePost(@Body body: ApiPostBean): ApiResult<*>
}
