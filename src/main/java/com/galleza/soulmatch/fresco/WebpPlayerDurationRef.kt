/*
 * Wraps a FrameAnimator as a bound mutable Kotlin property reference named "animate", whose getter
 * signature returns an AnimatedDrawable2. Reads and writes go to the animator's animatedDrawable,
 * with each access placed between CallTrace.enter and CallTrace.exit.
 */
package com.galleza.soulmatch.fresco

import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.galleza.windmoon.CallTrace
import com.galleza.windmoon.FrameAnimator

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class WebpPlayerDurationRef(animator: FrameAnimator) : MutablePropertyReference0Impl(
    animator,
    FrameAnimator::class.java,
    "animate",
    "getAnimate()Lcom/facebook/fresco/animation/drawable/AnimatedDrawable2;",
    0
) {
    override fun get(): Any? {
        CallTrace.enter(20088)
        // receiver is the animator that was passed to the constructor.
        val animatedDrawable = (receiver as FrameAnimator).animatedDrawable
        CallTrace.exit(20088)
        return animatedDrawable
    }

    /** A value that is not an AnimatedDrawable2 (null too) throws on the cast. */
    override fun set(value: Any?) {
        CallTrace.enter(20089)
        (receiver as FrameAnimator).animatedDrawable = value as AnimatedDrawable2
        CallTrace.exit(20089)
    }
}
