package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 删除帖子评论接口
 *
 * @param post_id 帖子ID
 * @param comment_id 评论ID
 */
data class ApiPostCommentDeleteBean(
    val post_id: String,
    val comment_id: String,
) : ProguardKeep
