/*
 * Holds gif and webp strings plus integer h and w, all empty by default.
 */
package com.galleza.soulmatch.bean

import com.quavatro.ingkee.base.utils.ProguardKeep

data class IMGifData(
    var gif: String = "",
    var h: Int = 0,
    var w: Int = 0,
    var webp: String = ""
): ProguardKeep
