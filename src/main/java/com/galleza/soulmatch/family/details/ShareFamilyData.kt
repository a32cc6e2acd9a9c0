/*
 * Holds the title, content, icon, url and fid used to share a family; every field defaults to an
 * empty string or zero.
 */
package com.galleza.soulmatch.family.details

import com.galleza.windmoon.MethodTrace
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 家族分享数据
 */
class ShareFamilyData(
    val title: String = "",
    val content: String = "",
    val icon: String = "",
    val url: String = "",
    val fid: Int = 0
) : ProguardKeep {

    init {
        MethodTrace.enter(4137)
        MethodTrace.exit(4137)
    }

}
