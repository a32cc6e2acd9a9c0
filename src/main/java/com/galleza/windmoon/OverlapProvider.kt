/*
 * Returns whatever doViewsOverlap.invoke() produces on each invocation.
 */
package com.galleza.windmoon

object OverlapProvider : () -> doViewsOverlap {

    override fun invoke(): doViewsOverlap = doViewsOverlap.invoke()
}
