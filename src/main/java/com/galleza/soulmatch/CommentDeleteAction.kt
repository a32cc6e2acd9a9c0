package com.galleza.soulmatch

import com.galleza.soulmatch.http.ApiPostCommentDeleteBean
import com.galleza.windmoon.LoadState

/**
 * Deletes by the comment's postId and commentId and returns deletePostComment's result.
 */
suspend fun LoadState.deleteComment(data: CommentData) =
    deletePostComment(ApiPostCommentDeleteBean(data.comment.postId, data.comment.commentId))
