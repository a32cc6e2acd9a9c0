package com.galleza.soulmatch

import com.galleza.soulmatch.bean.TimelineImageContent
import com.galleza.windmoon.TraceLogger
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ImageData (val images:List<TimelineImageContent> = arrayListOf()) : ProguardKeep{

    var indicator:Int = 0

    fun getValue(position: Int): String {
        // position must be a valid index into images; any other value throws, and the default
        // empty list has no valid index.
        TraceLogger.enter(23476)
        val url = images[position].url
        TraceLogger.exit(23476)
        return url
    }
}
