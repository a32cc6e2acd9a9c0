/*
 * One page of evaluation tags with like and dislike counts; next_start gives the start value for
 * the following request.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiVideoAppointmentGetEvaluateTagsBean(
    @SerializedName(value = "like_count")
    val likeCount: Int,
    @SerializedName(value = "dislike_count")
    val dislikeCount: Int,
    @SerializedName(value = "next_start")
    val nextStart: Int,
    @SerializedName(value = "has_more")
    val hasMore: Int,
    @SerializedName(value = "tags")
    val tags: List<TagsBean>,
) : ProguardKeep {
    /**
     * Only exactly 1 counts as true; 0, 2 or any other value means no more pages.
     */
    fun hasMore(): Boolean {
        return hasMore == 1
    }
}
