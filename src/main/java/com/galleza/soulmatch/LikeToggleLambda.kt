/*
 * Toggles a post's like state through PostApi. run reads likeStatus once, then passes three
 * lambdas to requestApi. The request lambda picks likePost or unlikePost. The success lambda flips
 * the count and status, rebinds the row and pushes the post to the timeline glue. The error lambda
 * handles code 1100 by marking the post liked. Each block is wrapped in matching MethodTracer
 * enter and exit calls.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.http.ApiPostBean
import com.galleza.soulmatch.track.PostLikeClickTrack
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.PostApi
import com.galleza.windmoon.requestApi

class LikeToggleLambda(private val outer: PostLikeHandler, private val view: View) {
    suspend fun run() {
        MethodTracer.enter(22877)
        // isLike is captured before the request, so every lambda and the tracking step use the
        // state at click time, not the value the success lambda writes.
        val isLike = outer.post.likeStatus == 1

        outer.holder.adapter.fragment.requestApi(
            PostApi::class.java,
            { MethodTracer.enter(18324);val it = ApiPostBean(outer.post.postId, outer.post.uid);val result = if (!isLike) likePost(it) else unlikePost(it);MethodTracer.exit(18324);result },
            { MethodTracer.enter(21080);MethodTracer.enter(21087);if (isLike) outer.post.likeCount-- else outer.post.likeCount++;outer.post.likeStatus = if (!isLike) 1 else 0
                // Example: likeCount 5, status 0 becomes count 6, status 1, then the row is
                // rebound with true and the like animation plays.
                if (!isLike) {
                    outer.holder.bindLikeCount(outer.post, true)
                    outer.holder.likeAnimation.playFromFrame()
                } else outer.holder.bindLikeCount(outer.post)
                outer.holder.adapter.fragment.viewModel.glue.handleTimeline(outer.post.toEntity());MethodTracer.exit(21087);MethodTracer.exit(21080)},
            { MethodTracer.enter(7421);MethodTracer.enter(7422)
                // Error code 1100: the post is treated as liked
                if (it.errorCode == 1100) {
                // This applies the same local changes as a successful like: count up by one,
                // status 1, animated rebind and timeline update.
                outer.post.likeCount++
                outer.post.likeStatus = 1
                outer.holder.bindLikeCount(outer.post, true)
                outer.holder.likeAnimation.playFromFrame()
                outer.holder.adapter.fragment.viewModel.glue.handleTimeline(outer.post.toEntity())
            };MethodTracer.exit(7422);MethodTracer.exit(7421)}
        )

        // The track event is built and sent only for likes, never for unlikes.
        if (!isLike) PostLikeClickTrack("dynaUser").apply {
            this.post_id = outer.post.postId
            this.create_uid = outer.post.uid.toString()
        }.send()
        MethodTracer.exit(22877)
    }
}
