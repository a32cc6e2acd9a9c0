/*
 * Singleton function object taking an Animator; invoking it has no effect.
 */
package com.galleza.windmoon

import android.animation.Animator

object AnimatorCallback2 : Function1<Animator, Unit> {
    override fun invoke(p1: Animator) {
    }
}
