package com.galleza.soulmatch

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * The defaults fill both texts, so a no-argument call gives the standard placeholder.
 */
data class CommentEmptyData(
        val main: String = "还没有人评论哦",
        val sub: String = "快来当沙发吧") : ProguardKeep {

    // Any two instances count as equal, whatever their texts
    override fun equals(other: Any?): Boolean = other is CommentEmptyData
}
