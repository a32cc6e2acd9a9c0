/*
 * Wraps a Kotlin lambda as an Android animator update listener and passes each update frame to it.
 */
package com.galleza.windmoon

import android.animation.ValueAnimator

class AnimatorUpdateForwarder(private val listener: (ValueAnimator) -> Unit) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        MethodTrace.enter(5615)
        listener(animator)
        MethodTrace.exit(5615)
    }
}
