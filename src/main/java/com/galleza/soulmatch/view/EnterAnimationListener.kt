package com.galleza.soulmatch.view

import android.view.View
import android.view.animation.Animation
import com.galleza.windmoon.MethodTracer

/**
 * Shows the view when the enter animation starts and plays the exit animation
 * three seconds after the enter animation ends.
 */
class EnterAnimationListener internal constructor(
        internal val view: IMIntimacyProgressUpdateView,
        internal val exitAnimation: Animation
) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        MethodTracer.enter(6958)
        // Waits 3000 ms. The runnable holds this listener so it starts this view's exit animation.
        view.postDelayed(StartExitAnimationRunnable(this), 3000)
        MethodTracer.exit(6958)
    }

    override fun onAnimationStart(animation: Animation?) {
        MethodTracer.enter(6959)
        // Set here rather than in init so the view stays GONE until the slide-in begins.
        view.visibility = View.VISIBLE
        MethodTracer.exit(6959)
    }
}
