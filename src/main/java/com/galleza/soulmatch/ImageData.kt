/*
 * Holds a list of timeline images with a mutable indicator, and returns one image's url by its
 * index.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.TimelineImageContent
import com.galleza.windmoon.MethodTracer
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ImageData (val images:List<TimelineImageContent> = arrayListOf()) : ProguardKeep{

    var indicator:Int = 0

    /**
     * Throws if position is outside 0 until images.size.
     */
    fun getValue(position: Int): String {
        MethodTracer.enter(23476)
        val url = images[position].url
        MethodTracer.exit(23476)
        return url
    }
}
