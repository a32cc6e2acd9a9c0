/*
 * Pairs an emotion's full-size and thumbnail image data with its string id.
 */
package com.galleza.soulmatch.bean

import com.quavatro.ingkee.base.utils.ProguardKeep

data class IMEmotionContent(
    var origin: IMGifData = IMGifData(),
    var thumb: IMGifData = IMGifData(),
    var id: String = ""
): ProguardKeep
