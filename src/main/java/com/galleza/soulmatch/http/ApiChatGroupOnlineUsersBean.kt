/*
 * Gson-mapped page of OnlineUserBean entries, plus a version id and a paging flag.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiChatGroupOnlineUsersBean(
    @SerializedName("list") val list: List<OnlineUserBean>,
    @SerializedName("version_id") val versionId: Long,
    @SerializedName("has_more") val hasMore: Int
) : ProguardKeep {
    /**
     * Returns true only when has_more is exactly 1; any other value gives false.
     */
    fun hasMore(): Boolean {
        return hasMore == 1
    }
}
