/*
 * Adapts a lambda to the video library's event listener, passing each integer event code through
 * unchanged.
 */
package com.galleza.windmoon

import com.quavatro.meelivevideo.VideoEvent

class VideoEventListenerAdapter(private val callback: (Int) -> Unit) : VideoEvent.EventListener {
    override fun onVideoEvent(event: Int) {
        MethodTrace.enter(10024)
        callback.invoke(event)
        MethodTrace.exit(10024)
    }
}
