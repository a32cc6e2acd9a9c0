/*
 * Adapts a Kotlin lambda to the VideoEvent rotation listener, passing each reported degree value
 * straight to the callback.
 */
package com.galleza.windmoon

import com.quavatro.meelivevideo.VideoEvent

class RotationListener(private val callback: (Int) -> Unit) : VideoEvent.VideoRotationChangedEventListener {
        override fun OnVideoRotationChangedDegree(degree: Int) {
            TraceMark.begin(10026)
            callback.invoke(degree)
            TraceMark.end(10026)
        }

}
