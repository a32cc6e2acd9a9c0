package com.galleza.soulmatch

import com.galleza.soulmatch.http.ApiPostCommentDeleteBean
import com.galleza.windmoon.CommentApi

/**
 * Deletes by the comment's postId and commentId and returns deleteComment's result.
 */
suspend fun CommentApi.deleteComment(data: CommentData) =
    deleteComment(ApiPostCommentDeleteBean(data.comment.postId, data.comment.commentId))
