package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * One evaluation tag (or barrage entry) of a video date: its id, text and how often it was given.
 */
class TagsBean(
    @SerializedName(value = "id")
    val id: Int,
    @SerializedName(value = "name")
    val name: String,
    @SerializedName(value = "count")
    val count: Int,
) : ProguardKeep
