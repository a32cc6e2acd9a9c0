/*
 * Singleton no-op function object; any Animator passed in is ignored.
 */
package com.galleza.windmoon

import android.animation.Animator

object AnimatorCallback5 : Function1<Animator, Unit> {
    override fun invoke(p1: Animator) {
    }
}
