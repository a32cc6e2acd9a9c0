package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 帖子评论（content内容）
 *
 * @param text 评论文本
 * @param reply 回复用户
 */
data class ApiPostCommentBean(
    val text: String,
    val reply: ApiPostCommentReplyBean
) : ProguardKeep
