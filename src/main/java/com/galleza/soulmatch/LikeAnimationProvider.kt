/*
 * Supplies, on each call, a new AnimationPlayer that plays the like_click raw resource in the
 * holder's like view, with a LikeAnimationListener that shows and hides that view.
 */
package com.galleza.soulmatch

import com.facebook.common.util.UriUtil
import com.galleza.soulmatch.UserTimelineFragment.TimelineAdapter.PostViewHolder
import com.galleza.windmoon.AnimationPlayer

class LikeAnimationProvider(val holder: PostViewHolder) : () -> AnimationPlayer {
    override fun invoke(): AnimationPlayer {
        val likeAnimView = holder.likeAnimView
        val uri = UriUtil.getUriForResourceId(R.raw.like_click).toString()
        val builder = AnimationPlayer(likeAnimView, uri, false, 1)
        builder.animationListener = LikeAnimationListener(this)
        return builder
    }
}
