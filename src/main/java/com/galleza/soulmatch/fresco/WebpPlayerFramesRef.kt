/*
 * Presents a FrameAnimator as a bound mutable property reference named "animate", typed by its
 * signature as AnimatedDrawable2. get returns the animator's animatedDrawable and set replaces it,
 * and each call is wrapped in CallTrace.enter and CallTrace.exit.
 */
package com.galleza.soulmatch.fresco

import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.galleza.windmoon.CallTrace
import com.galleza.windmoon.FrameAnimator

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class WebpPlayerFramesRef(animator: FrameAnimator) : MutablePropertyReference0Impl(
        animator, FrameAnimator::class.java, "animate",
        "getAnimate()Lcom/facebook/fresco/animation/drawable/AnimatedDrawable2;", 0
) {
    override fun get(): Any? {
        CallTrace.enter(20105)
        // The cast holds because the constructor always binds a FrameAnimator as receiver.
        val animatedDrawable = (receiver as FrameAnimator).animatedDrawable
        CallTrace.exit(20105)
        return animatedDrawable
    }

    /** A value that is not an AnimatedDrawable2 (null too) throws on the cast. */
    override fun set(value: Any?) {
        CallTrace.enter(20107)
        (receiver as FrameAnimator).animatedDrawable = value as AnimatedDrawable2
        CallTrace.exit(20107)
    }
}
