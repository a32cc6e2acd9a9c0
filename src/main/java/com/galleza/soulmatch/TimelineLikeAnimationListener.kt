/*
 * Shows the holder's like-animation view while a Fresco animated drawable plays, then hides it and
 * calls bindLike once playback stops; frame, repeat and reset events are ignored.
 */
package com.galleza.soulmatch

import android.view.View
import android.widget.ImageView
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.galleza.soulmatch.TimelineFragment.TimelineAdapter.TimelinePostHolder

internal class TimelineLikeAnimationListener(
    private val animation: TimelineLikeAnimation
) : AnimationListener {
    override fun onAnimationStart(drawable: AnimatedDrawable2) {
        val view: ImageView = animation.holder.likeAnimView
        view.visibility = View.VISIBLE
    }

    override fun onAnimationFrame(drawable: AnimatedDrawable2, frameNumber: Int) {
    }

    override fun onAnimationRepeat(drawable: AnimatedDrawable2) {
    }

    override fun onAnimationReset(drawable: AnimatedDrawable2) {
    }

    override fun onAnimationStop(drawable: AnimatedDrawable2) {
        val view = animation.holder.likeAnimView
        view.visibility = View.GONE
        // The post is read from the holder at stop time, so it is whatever post the holder is
        // bound to then.
        animation.holder.bindLike(animation.holder.bean.post)
    }
}
