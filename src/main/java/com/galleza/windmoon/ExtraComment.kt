/*
 * Gson-mapped comment payload holding plain text lines and a list of highlighted comment entries.
 */
package com.galleza.windmoon

import com.google.gson.annotations.SerializedName

/**
 * Both lists default to empty when the constructor is called without arguments.
 */
data class ExtraComment(
    @SerializedName("text_list") val textList: List<String> = emptyList(),
    @SerializedName("highlight_list") val highlightList: List<CommentHighlight> = emptyList(),
) {

    override fun toString(): String =
        "IMExtraComment(textList=$textList, highlightList=$highlightList)"
}
