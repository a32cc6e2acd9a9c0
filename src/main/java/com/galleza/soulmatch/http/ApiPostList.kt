/*
 * A page of timeline posts as read through Gson, with a next version id, a total post count, a
 * hide_family flag and an integer has-more flag; the snake_case JSON keys map to camelCase fields
 * through SerializedName.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.TimelinePost
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiPostList(
    val list: List<TimelinePost>,
    @SerializedName("next_version_id")
    val nextVersionId: Long,
    @SerializedName("has_more")
    val hasMore: Int,
    @SerializedName("all_post_count")
    val allPostCount: Int,
    @SerializedName("hide_family")
    val hideFamily: Boolean = false
) : ProguardKeep  {
    /**
     * The flag arrives as an integer, and only 1 counts as true, so 0, 2 or any other value yields
     * false.
     */
    fun hasMore(): Boolean = hasMore == 1
}
