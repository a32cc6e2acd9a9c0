/*
 * Gson-mapped pair of a comment's content and its highlight entries, read from the keys content
 * and highlight.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.util.HighlightBean
import com.google.gson.annotations.SerializedName

data class CommentHighlight(
    @SerializedName("content") var content: String,
    @SerializedName("highlight") var highlights: List<HighlightBean>,
) {

    /**
     * Reports the name IMExtraCommentHighlight rather than this class's name.
     */
    override fun toString(): String =
        "IMExtraCommentHighlight(content=$content, highlights=$highlights)"
}
