package com.galleza.soulmatch

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * The default text lets a no-argument call give the standard footer.
 */
data class CommentFooterData(
        val content: String = "没有更多评论了～") : ProguardKeep {

    // Any two instances count as equal, whatever their content
    override fun equals(other: Any?): Boolean = other is CommentFooterData
}
