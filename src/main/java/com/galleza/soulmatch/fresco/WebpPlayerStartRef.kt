/*
 * Binds a FrameAnimator into a mutable property reference named "animate" with an
 * AnimatedDrawable2 getter signature. get reads the animator's animatedDrawable and set writes it,
 * each between CallTrace.enter and CallTrace.exit.
 */
package com.galleza.soulmatch.fresco

import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.galleza.windmoon.CallTrace
import com.galleza.windmoon.FrameAnimator

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class WebpPlayerStartRef(animator: FrameAnimator) : MutablePropertyReference0Impl(
        animator, FrameAnimator::class.java, "animate",
        "getAnimate()Lcom/facebook/fresco/animation/drawable/AnimatedDrawable2;", 0
) {
    override fun get(): Any? {
        CallTrace.enter(20091)
        // The value is read from the bound receiver, so each instance reflects only its own
        // animator.
        val animatedDrawable = (receiver as FrameAnimator).animatedDrawable
        CallTrace.exit(20091)
        return animatedDrawable
    }

    /** A value that is not an AnimatedDrawable2 (null too) throws on the cast. */
    override fun set(value: Any?) {
        CallTrace.enter(20092)
        (receiver as FrameAnimator).animatedDrawable = value as AnimatedDrawable2
        CallTrace.exit(20092)
    }
}
