/*
 * Text message content: content is fixed, while highlights can be replaced later, and its setter
 * only stores the new value.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.util.HighlightBean
import com.quavatro.ingkee.base.utils.ProguardKeep

class GroupChatTextContent(
        val content: String = "",
        highlights: List<HighlightBean> = emptyList()
) : ProguardKeep {

    var highlights: List<HighlightBean> = highlights
        set(value) {
            field = value
        }
}
