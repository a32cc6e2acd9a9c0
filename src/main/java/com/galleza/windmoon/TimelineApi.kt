package com.galleza.windmoon

import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.soulmatch.http.ApiPostCommentDeleteBean
import com.galleza.soulmatch.http.ApiPostCreateBean
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** Moments: publishing a post and removing a comment. */
interface TimelineApi {
    /** Answers the post as the server stored it. */
    @Headers("Content-Type: application/json")
    @POST("api/post/create")
    suspend fun postCreate(@Body body: ApiPostCreateBean): ApiResponse<TimelinePostBean>

    /** Error 1103 means the comment was already deleted. */
    @Headers("Content-Type: application/json")
    @POST("api/post/comment/delete")
    suspend fun deleteComment(@Body body: ApiPostCommentDeleteBean): ApiResponse<*>
}
