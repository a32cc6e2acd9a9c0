/*
 * Passes every backend call through to the wrapped Fresco animation backend except the loop count,
 * which it replaces with the fixed value given at construction.
 */
package com.galleza.windmoon

import com.facebook.fresco.animation.backend.AnimationBackend
import com.facebook.fresco.animation.backend.AnimationBackendDelegate

class LoopingAnimationBackend<T : AnimationBackend>(backend: T,
                                                    private val loopCount: Int) : AnimationBackendDelegate<T>(backend) {

    init {
        TraceMark.begin(20086)
        TraceMark.end(20086)
    }

    override fun getLoopCount(): Int {
        return loopCount
    }

}
