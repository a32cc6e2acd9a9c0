/*
 * Holds a text message's plain and highlighted body, its highlight spans, a link and leading
 * strings; only url and highlights can be reassigned after construction.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.util.HighlightBean
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class IMTextContent(
        val content: String = "",
        @SerializedName("highlight_content")
        val highlightContent: String = "",
        highlights: List<HighlightBean> = emptyList(),
        url: String = "",
        val leading: List<String> = emptyList()
) : ProguardKeep {

    var url: String = url

    var highlights: List<HighlightBean> = highlights


}
