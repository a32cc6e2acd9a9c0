/*
 * Singleton Animator callback whose invoke body is empty, so calls do nothing.
 */
package com.galleza.windmoon

import android.animation.Animator

object AnimatorCallback4 : Function1<Animator, Unit> {
    override fun invoke(p1: Animator) {
    }
}
