/*
 * Toggles a timeline post's like state when its like view is tapped. onClick ignores throttled
 * taps, then launches a main-thread coroutine bound to the view. The coroutine reads likeStatus
 * once and sends a like or unlike request through requestApi. On success it flips the count and
 * status locally, rebinds the holder and saves the updated entity to the user's repository. The
 * same coroutine also sends a click track for likes and, on tab 0, reports the action from an IO
 * coroutine.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.bean.TimelinePost
import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.soulmatch.http.ApiPostBean
import com.galleza.soulmatch.track.PostLikeClickTrack
import com.galleza.windmoon.AppMethodBeat
import com.galleza.windmoon.PostApi
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.requestApi
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.toPeerIdJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class LikeClickListener(
    private val owner: TimelineFragment.TimelineAdapter.TimelinePostHolder,
    private val bean: TimelinePostBean,
    private val post: TimelinePost
) : View.OnClickListener {
    override fun onClick(view: View) {
        AppMethodBeat.i(18558)
        if (view.shouldThrottle()) {
            AppMethodBeat.o(18558)
            return
        }

        // Throttled taps return before this launch, so they send no request, track or report.
        GlobalScope.launch(Dispatchers.Main) {
            AppMethodBeat.i(4840)
            // Snapshot of the state at tap time: status 1 means already liked, so this tap
            // unlikes. Every later branch uses this value, not bean.likeStatus, which the success
            // block changes.
            val isLike = bean.likeStatus == 1

            val fragment = owner.adapter.fragment

            fragment.requestApi(
                PostApi::class.java,
                {
                    AppMethodBeat.i(23983)
                    val body = ApiPostBean(bean.postId, bean.uid)
                    // Example: likeStatus 0 gives isLike false and calls likePost, while
                    // likeStatus 1 calls unlikePost. Both receive the same postId and uid body.
                    val result = if (!isLike) {
                        likePost(body)
                    } else {
                        unlikePost(body)
                    }
                    AppMethodBeat.o(23983)
                    result
                },
                {
                    AppMethodBeat.i(12415)
                    // The local update mirrors the request. A liked post with count 5 becomes
                    // count 4 and status 0, and an unliked post with count 5 becomes count 6 and
                    // status 1.
                    if (isLike) {
                        bean.likeCount--
                    } else {
                        bean.likeCount++
                    }
                    bean.likeStatus = if (!isLike) 1 else 0
                    if (!isLike) {
                        owner.bindLike(bean, true)
                        // The like animation only follows a like.
                        TimelineLikeAnimation(owner).invoke().playFromFrame()
                    } else {
                        owner.bindLike(bean)
                    }
                    // Stores the mutated bean in the repository fetched for bean.uid, so it holds
                    // the new count and status.
                    UserRepository.getInstance(bean.uid)
                        .handleTimeline(bean.toEntity())
                    AppMethodBeat.o(12415)
                },
                {
                    AppMethodBeat.i(4970)
                    // error 1100 is handled as a successful like
                    if (it.errorCode == 1100) {
                        bean.likeCount++
                        bean.likeStatus = 1
                        owner.bindLike(bean, true)
                        TimelineLikeAnimation(owner).invoke().playFromFrame()
                        UserRepository.getInstance(bean.uid)
                            .handleTimeline(bean.toEntity())
                    }
                    AppMethodBeat.o(4970)
                }
            )

            // Only likes are tracked. Tab 0 gives source "dynaRecommend" and any other tab gives
            // "dynaFollow".
            if (!isLike) {
                val source = if (owner.adapter.fragment.currentTab == 0) "dynaRecommend" else "dynaFollow"
                val track = PostLikeClickTrack(source)
                track.bind(post)
                track.send()
            }

            // The behavior report is sent only from tab 0, labelled "unlike" or "like" from the
            // snapshot and carrying the holder's position read at tap time.
            if(owner.adapter.fragment.currentTab == 0){
                val scope = GlobalScope
                // Read on the main thread, before the holder can be rebound to another post.
                val uid = owner.bean.post.uid
                val position = owner.adapterPosition
                scope.launch(Dispatchers.IO) {
                    try {
                        val peerIdJson = uid.toPeerIdJson()
                        if (isLike) {
                            reportPostBehavior(MiddleGroundParam("momentsRec", post.post.postId, position, peerIdJson, post.token, post.expr), "unlike")
                        } else {
                            reportPostBehavior(MiddleGroundParam("momentsRec", post.post.postId, position, peerIdJson, post.token, post.expr), "like")
                        }
                    } catch (e: Exception) {
                    }
                    scope.launch(Dispatchers.Main){
                        AppMethodBeat.i(24132)
                        AppMethodBeat.o(24132)
                    }
                }
            }
            AppMethodBeat.o(4840)
        }.bindTo(view)
        AppMethodBeat.o(18558)
    }
}
