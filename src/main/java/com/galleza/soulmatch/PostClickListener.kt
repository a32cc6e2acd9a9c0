package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.track.PostClickTrack
import com.galleza.soulmatch.TimelineReportWork
import com.galleza.windmoon.UserTimelineStore
import com.galleza.windmoon.bindView
import com.galleza.windmoon.checkClick
import com.galleza.windmoon.formatUid
import com.galleza.windmoon.observeUserTimeline
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Opens a tapped timeline post, reports the click for type 0, sends a track event and keeps the
 * holder's timeline observer matched to this post.
 */
class PostClickListener(private val holder: TimelineFragment.TimelineAdapter.TimelinePostHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        if (!view.checkClick()) {
            val job = GlobalScope.launch(Dispatchers.Main) {
                // Only type 0 builds a MiddleGroundParam (source "momentsRec") and reports the
                // click; other types just open the post.
                if (holder.adapter.fragment.type == 0) {
                    val currentUserId = formatUid(holder.uid)
                    val post = holder.post.post
                    val dataSource = "momentsRec"
                    // One param object feeds both the activity and the report, so both see the
                    // same postId, position, uid, token and expr.
                    val middleGroundParam = MiddleGroundParam(
                            dataSource, post.postId, holder.adapterPosition, currentUserId, holder.post.token, holder.post.expr)
                    TimelinePostActivity.Launcher(view.context, holder.post, middleGroundParam).start()
                    val scope = GlobalScope
                    scope.launch(Dispatchers.IO) {
                        // Any report exception becomes null, so a failed report never affects the
                        // activity already started.
                        val result = try {
                            TimelineReportWork.reportClick(middleGroundParam.dataSource, middleGroundParam.postId,
                                    middleGroundParam.position, middleGroundParam.uid, middleGroundParam.token, middleGroundParam.expr)
                        } catch (e: Exception) {
                            null
                        }
                        // hand the report result back to the main thread
                        scope.launch(Dispatchers.Main) { result }
                    }
                } else {
                    TimelinePostActivity.Launcher(view.context, holder.post).start()
                }
                // Type 0 tracks as "dynaRecommend" with entry 1; every other type as "dynaFollow"
                // with entry 4.
                val eventKey = if (holder.adapter.fragment.type == 0) "dynaRecommend" else "dynaFollow"
                PostClickTrack(eventKey).apply {
                    bind(holder.post)
                    entry = if (holder.adapter.fragment.type == 0) 1 else 4
                }.send()
                // only start observing again when nothing is observed yet or it belongs to another user or post
                val data = holder.likeCancel?.value
                if (data == null ||
                        data.uid != holder.uid ||
                        data.postId != holder.post.post.postId) {
                    // The post is captured here so later callbacks update this post even if the
                    // holder is rebound.
                    val post = holder.post.post
                    holder.likeCancel = observeUserTimeline(UserTimelineStore.get(holder.uid), holder.liveDataOwner, post.postId) {
                        holder.onTimelineChanged(post, it)
                    }.also { holder.liveDataOwner.put("timeline", it) }
                }
            }
            job.bindView(view)
        }
    }
}
