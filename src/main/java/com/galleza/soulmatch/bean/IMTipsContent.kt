/*
 * Tip message text with its highlight spans; both can be reassigned after construction.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.util.HighlightBean
import com.quavatro.ingkee.base.utils.ProguardKeep

class IMTipsContent(
        content: String = "",
        highlights: List<HighlightBean> = emptyList()
) : ProguardKeep {
    var content: String = content

    var highlights: List<HighlightBean> = highlights
}
