/*
 * Holds the integer "has" flag from JSON and turns it into a boolean through hasUnread.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiPostNewFollowPostBean(
    @SerializedName("has")
    val has: Int
) : ProguardKeep{
    /**
     * True only when the flag equals 1; every other value means no unread posts.
     */
    fun hasUnread(): Boolean {
        return has == 1
    }
}
