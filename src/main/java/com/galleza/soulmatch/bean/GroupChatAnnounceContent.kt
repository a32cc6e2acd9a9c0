/*
 * Holds a group chat announcement's text with its highlight spans, both defaulting to empty.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.util.HighlightBean
import com.quavatro.ingkee.base.utils.ProguardKeep

data class GroupChatAnnounceContent(
    val content: String = "",
    val highlights: List<HighlightBean> = emptyList()
) : ProguardKeep
