/*
 * Supplies a player for the holder's like animation view, loaded from the like_click raw resource
 * URI; invoke delegates to createPlayer, so every call builds a new player.
 */
package com.galleza.soulmatch

import com.facebook.common.util.UriUtil
import com.galleza.soulmatch.TimelineFragment.TimelineAdapter.TimelinePostHolder
import com.galleza.windmoon.AnimationPlayer
import com.galleza.windmoon.MethodTracer
import kotlin.jvm.functions.Function0

internal class TimelineLikeAnimation(val holder: TimelinePostHolder) :
    Function0<AnimationPlayer> {
    override fun invoke(): AnimationPlayer {
        MethodTracer.enter(10123)
        val bottom = createPlayer()
        MethodTracer.exit(10123)
        return bottom
    }

    fun createPlayer(): AnimationPlayer {
        MethodTracer.enter(10124)
        val player = AnimationPlayer(
            holder.likeAnimView,
            UriUtil.getUriForResourceId(R.raw.like_click).toString(),
            false,
            1
        )
        // The listener receives this object rather than the player, so the holder is reachable
        // from it.
        player.animationListener = TimelineLikeAnimationListener(this)
        MethodTracer.exit(10124)
        return player
    }
}
