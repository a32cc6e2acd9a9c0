package com.galleza.windmoon

import com.galleza.soulmatch.bean.TimelineComment
import com.galleza.soulmatch.http.ApiPostCommentCreateBean
import com.galleza.soulmatch.http.ApiPostCommentDeleteBean
import com.galleza.soulmatch.http.ApiPostCommentListBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/** The reply envelope of the comment calls. */
typealias BaseResult<T> = ApiResult<T>

/** The comments of a moments post: one page of them, writing one, deleting one. */
interface CommentApi {
    /** The comments after the first [offset] ones, oldest first. */
    @GET("api/post/comment/list")
    suspend fun commentList(@Query("post_id") postId: String, @Query("offset") offset: Int): BaseResult<ApiPostCommentListBean>

    /** Answers the comment as the server stored it. */
    @Headers("Content-Type: application/json")
    @POST("api/post/comment/create")
    suspend fun createComment(@Body body: ApiPostCommentCreateBean): BaseResult<TimelineComment>

    /** Error 1103 means the comment was already deleted. */
    @Headers("Content-Type: application/json")
    @POST("api/post/comment/delete")
    suspend fun deleteComment(@Body body: ApiPostCommentDeleteBean): BaseResult<*>
}
