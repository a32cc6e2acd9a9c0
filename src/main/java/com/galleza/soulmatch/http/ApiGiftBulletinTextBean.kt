/*
 * Bulletin text read from JSON: the content and content_sub strings, each paired with an optional
 * HighlightBean list from highlights or sub_highlights.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.util.HighlightBean
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiGiftBulletinTextBean(
    @SerializedName("content_sub")
    val content_sub: String,
    @SerializedName("content")
    val content: String,
    @SerializedName("highlights")
    val highlights: List<HighlightBean>?,
    @SerializedName("sub_highlights")
    val subHighlights: List<HighlightBean>?
) : ProguardKeep
