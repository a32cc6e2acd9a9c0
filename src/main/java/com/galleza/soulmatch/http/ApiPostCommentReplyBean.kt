/*
 * Identifies the user being replied to, with one shared all-default instance.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 被回复人信息
 *
 * @param uid 被回复人ID
 * @param nick 被回复人昵称
 */
data class ApiPostCommentReplyBean(
    val uid: Int = 0,
    val nick: String = ""
) : ProguardKeep {
    companion object {
        private val EMPTY = ApiPostCommentReplyBean()

        /**
         * Returns the same cached instance on every call, with uid 0 and an empty nick.
         */
        fun getEmpty(): ApiPostCommentReplyBean = EMPTY
    }
}
