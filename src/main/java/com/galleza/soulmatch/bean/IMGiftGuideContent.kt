/*
 * Gift guide data: text lines, an image string and an act value that defaults to 1.
 */
package com.galleza.soulmatch.bean

import com.quavatro.ingkee.base.utils.ProguardKeep

data class IMGiftGuideContent(
        val text: List<String> = mutableListOf(),
        val image: String = "",
        val act: Int = 1
) : ProguardKeep
