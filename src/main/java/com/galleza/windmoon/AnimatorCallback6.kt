/*
 * Stateless singleton whose invoke accepts an Animator and performs no action.
 */
package com.galleza.windmoon

import android.animation.Animator

object AnimatorCallback6 : Function1<Animator, Unit> {
    override fun invoke(p1: Animator) {
    }
}
