/*
 * Adapts a Kotlin lambda to VideoEvent.VideoSizeChangedListener and forwards each reported width
 * and height to it unchanged.
 */
package com.galleza.windmoon

import com.quavatro.meelivevideo.VideoEvent

class VideoSizeChangedCallback(private val callback: (width: Int, height: Int) -> Unit):VideoEvent.VideoSizeChangedListener {
    override fun OnVideoSizeChanged(width: Int, height: Int) {
        callback(width,height)
    }
}
