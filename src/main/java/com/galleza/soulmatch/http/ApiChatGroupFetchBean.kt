/*
 * Gson response holding a page of group chat messages, with a version id, a count and a has_more
 * flag.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.GroupChatBean
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiChatGroupFetchBean(
        @SerializedName("msgs")
        val msgs: List<GroupChatBean>,
        @SerializedName("version_id")
        val versionId: Long,
        @SerializedName("count")
        val count: Int,
        /** 1=还有更多消息，0=无 */
        @SerializedName("has_more")
        val hasMore: Int
) : ProguardKeep {

    /**
     * Only exactly 1 yields true; 0 or any other value yields false.
     */
    fun hasMore(): Boolean = hasMore == 1

}
