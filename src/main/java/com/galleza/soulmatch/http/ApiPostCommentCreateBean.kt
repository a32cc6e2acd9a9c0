package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 发表帖子评论
 *
 * @param comment_id 回复评论ID, 用于回复, 没有回复评论字段为空字符串
 * @param content 评论内容
 * @param post_uid 发帖人ID
 * @param post_id 帖子ID
 */
data class ApiPostCommentCreateBean(
    val post_id: String,
    val post_uid: Int,
    val comment_id: String = "",
    val content: ApiPostCommentBean
) : ProguardKeep
