/*
 * Waits for the super-packet animation driven by valueAnimator to end, then shrinks the
 * centerSuperPacket image to zero scale. When the shrink finishes, the image is hidden and all
 * listeners on valueAnimator, this one included, are removed. The activity's top rain animation
 * then starts with the stored callback. Repeat and start events only trace.
 */
package com.galleza.soulmatch.link

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTracer

class SuperPacketAnimatorListener(
    private val activity: VideoLinkOne2OneActivity,
    private val valueAnimator: ValueAnimator,
    private val callback: () -> Unit
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) = run { MethodTracer.enter(12687); MethodTracer.exit(12687) }

    override fun onAnimationEnd(animation: Animator) {
        MethodTracer.enter(12689)
        activity.findViewById<ImageView>(R.id.centerSuperPacket)
            .animate()
            .setDuration(300)
            .scaleX(0f)
            .scaleY(0f)
            .withEndAction {
                MethodTracer.enter(15463)
                activity.findViewById<ImageView>(R.id.centerSuperPacket).also {
                    it.visibility = View.GONE
                    // Detaching both update and lifecycle listeners keeps valueAnimator from
                    // calling back into this listener or its activity again after the image is
                    // gone.
                    valueAnimator.removeAllUpdateListeners()
                    valueAnimator.removeAllListeners()
                }
                activity.showTopRainFGAnimation(callback)
                MethodTracer.exit(15463)
            }
            .setStartDelay(200)
            .start()
        MethodTracer.exit(12689)
    }

    /**
     * On Android, cancel is followed by onAnimationEnd, so a cancelled animation still reaches the
     * shrink and the rain animation through the method above.
     */
    override fun onAnimationCancel(animation: Animator) = run { MethodTracer.enter(12690); MethodTracer.exit(12690) }

    override fun onAnimationStart(animation: Animator) = run { MethodTracer.enter(12691); MethodTracer.exit(12691) }

}
