/*
 * Fresco animation listener that shows the like animation view while the animation runs and hides
 * it when it stops, then redraws the like count from the holder's current bean.
 */
package com.galleza.soulmatch

import android.view.View
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener

class LikeAnimationListener(private val provider: LikeAnimationProvider) : AnimationListener {
    override fun onAnimationStart(drawable: AnimatedDrawable2) {
        provider.holder.likeAnimView.visibility = View.VISIBLE
    }

    override fun onAnimationStop(drawable: AnimatedDrawable2) {
        provider.holder.likeAnimView.visibility = View.GONE
        // The count is rebound only after the animation ends, so the new value appears once the
        // like view is gone.
        provider.holder.bindLikeCount(provider.holder.bean)
    }

    override fun onAnimationReset(drawable: AnimatedDrawable2) {
    }

    override fun onAnimationFrame(drawable: AnimatedDrawable2, frameNumber: Int) {
    }

    override fun onAnimationRepeat(drawable: AnimatedDrawable2) {
    }
}
