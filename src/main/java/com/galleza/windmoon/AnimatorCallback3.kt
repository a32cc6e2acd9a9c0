/*
 * Stateless singleton callback that ignores its Animator argument and returns Unit.
 */
package com.galleza.windmoon

import android.animation.Animator

object AnimatorCallback3 : Function1<Animator, Unit> {
    override fun invoke(p1: Animator) {
    }
}
