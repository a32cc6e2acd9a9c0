/*
 * Singleton function object that accepts an Animator and does nothing with it.
 */
package com.galleza.windmoon

import android.animation.Animator

object AnimatorCallback1 : Function1<Animator, Unit> {
    override fun invoke(p1: Animator) {
    }
}
