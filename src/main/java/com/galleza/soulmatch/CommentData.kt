/*
 * Wraps a timeline comment to expose its user and a relative-time label, taking equality and
 * hashing wholly from the wrapped comment; each getter and override pairs Trace.enter and
 * Trace.exit with one id.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.TimelineComment
import com.galleza.soulmatch.bean.TimelineCommentUser
import com.galleza.windmoon.RelativeDateFormatter
import com.galleza.windmoon.Trace
import com.quavatro.ingkee.base.utils.ProguardKeep
import java.util.Date

class CommentData(val comment: TimelineComment) : ProguardKeep {

    val user: TimelineCommentUser
        get() {
            Trace.enter(12490)
            val commentUser = comment.commentUser
            Trace.exit(12490)
            return commentUser
        }

    // createTime may be in seconds (up to 10 digits) or in milliseconds
    val timestamp: String
        get() {
            Trace.enter(14000)
            // Zero or negative times yield an empty string rather than a date.
            val formatRelativeDate: String = if (comment.createTime <= 0) {
                ""
            } else {
                // A value of 10 digits or fewer is scaled by 1000, so 1234567890 becomes
                // 1234567890000 milliseconds, while a 13-digit value passes unchanged.
                RelativeDateFormatter.formatRelativeDate(Date(if (comment.createTime.toString().length <= 10) comment.createTime * 1000 else comment.createTime))
            }
            Trace.exit(14000)
            return formatRelativeDate
        }

    override fun hashCode(): Int {
        Trace.enter(14002)
        val hashCode = comment.hashCode()
        Trace.exit(14002)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        Trace.enter(14004)
        if (other !is CommentData) {
            Trace.exit(14004)
            return false
        }
        val equals = comment == other.comment
        Trace.exit(14004)
        return equals
    }
}
