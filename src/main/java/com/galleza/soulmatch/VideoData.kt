/*
 * Wraps a timeline video so that cover and url are read from it on every access rather than
 * stored.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.TimelineVideoContent
import com.quavatro.ingkee.base.utils.ProguardKeep

data class VideoData(val video: TimelineVideoContent) : ProguardKeep{
    val cover: String
        get() = video.cover
    val url: String
        get() = video.url
}
