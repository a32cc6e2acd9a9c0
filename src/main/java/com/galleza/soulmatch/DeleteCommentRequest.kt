package com.galleza.soulmatch

import com.galleza.soulmatch.http.ApiPostCommentDeleteBean
import com.galleza.windmoon.BaseResult
import com.galleza.windmoon.CommentApi
import kotlinx.coroutines.CoroutineScope

/** Deletes the comment of [data] from the post it was written on. */
class DeleteCommentRequest(private val activity: TimelinePostActivity, private val data: CommentData) :
    suspend CommentApi.() -> BaseResult<*> {
    override suspend fun invoke(api: CommentApi): BaseResult<*> =
        api.deleteComment(ApiPostCommentDeleteBean(data.comment.postId, data.comment.commentId))
}

/** A comment was deleted on a post opened from a recommendation: the recommendation service is told. */
class DeleteCommentJob(private val scope: CoroutineScope, private val param: MiddleGroundParam, private val activity: TimelinePostActivity) {
    fun run() = reportPostBehavior(param, "delete_comment")
}
