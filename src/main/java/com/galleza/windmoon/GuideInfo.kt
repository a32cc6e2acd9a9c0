/*
 * Holds one guide step: the view to anchor to, the view that takes the click, the guide content
 * and placement settings.
 */
package com.galleza.windmoon

import android.view.View

data class GuideInfo(
        val anchorView: View,
        val clickView: View,
        val guideViewContent: View,
        var toAnchorDirection: Int,
        var scaleOffset: Float = 1f,
        var cornerRadius: Float = 1f,
        var gravity: Float = 1f * 1 / 2,
        val location: IntArray? = null
) {
    init {
        TraceMark.begin(2775)
        TraceMark.end(2775)
    }
}
