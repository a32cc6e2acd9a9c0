package com.galleza.soulmatch.view

import com.galleza.windmoon.MethodTracer

/**
 * Replaces the finished enter animation with the exit animation.
 */
internal class StartExitAnimationRunnable(val listener: EnterAnimationListener) : Runnable {

    override fun run() {
        MethodTracer.enter(6157)
        listener.view.run {
            // Clears the finished enter animation before starting the exit on the same view.
            clearAnimation()
            startAnimation(listener.exitAnimation)
        }
        MethodTracer.exit(6157)
    }
}
