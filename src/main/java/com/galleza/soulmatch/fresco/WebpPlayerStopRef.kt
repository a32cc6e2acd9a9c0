/*
 * Makes a FrameAnimator's animatedDrawable readable and writable as a bound mutable property
 * reference named "animate", whose signature returns AnimatedDrawable2. Every get and set is
 * wrapped in CallTrace.enter and CallTrace.exit.
 */
package com.galleza.soulmatch.fresco

import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.galleza.windmoon.CallTrace
import com.galleza.windmoon.FrameAnimator

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class WebpPlayerStopRef(animator: FrameAnimator) : MutablePropertyReference0Impl(
        animator, FrameAnimator::class.java, "animate",
        "getAnimate()Lcom/facebook/fresco/animation/drawable/AnimatedDrawable2;", 0
) {
    override fun get(): Any? {
        CallTrace.enter(20116)
        // The receiver is fixed at construction and is always a FrameAnimator, so this cast cannot
        // fail.
        val animatedDrawable = (receiver as FrameAnimator).animatedDrawable
        CallTrace.exit(20116)
        return animatedDrawable
    }

    /** A value that is not an AnimatedDrawable2 (null too) throws on the cast. */
    override fun set(value: Any?) {
        CallTrace.enter(20117)
        (receiver as FrameAnimator).animatedDrawable = value as AnimatedDrawable2
        CallTrace.exit(20117)
    }
}
