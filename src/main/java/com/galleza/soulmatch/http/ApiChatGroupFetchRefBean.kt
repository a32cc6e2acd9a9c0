/*
 * Gson-mapped page of group chat messages, plus a version id and a paging flag.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.GroupChatBean
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiChatGroupFetchRefBean(
    @SerializedName("msgs") val msgs: List<GroupChatBean>,
    @SerializedName("version_id") val versionId: Long,
    @SerializedName("has_more") val hasMore: Int
) : ProguardKeep {
    /**
     * Only exactly 1 counts as true; 0, 2 or any other value gives false.
     */
    fun hasMore(): Boolean {
        return hasMore == 1
    }
}
