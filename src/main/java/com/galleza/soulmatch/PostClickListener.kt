/*
 * Handles a click on a timeline post through its holder. In a Main-thread coroutine bound to the
 * view, it opens the post screen, sends a click track and, when the held observation is missing or
 * belongs to another user or post, starts observing that post's timeline data again.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.track.PostClickTrack
import androidx.lifecycle.Observer
import com.galleza.windmoon.UserGlueObservers
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.bindView
import com.galleza.windmoon.checkClick
import com.galleza.windmoon.formatUid
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class PostClickListener(private val holder: TimelineFragment.TimelineAdapter.TimelinePostHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        if (!view.checkClick()) {
            val job = GlobalScope.launch(Dispatchers.Main) {
                // Only tab 0 builds a MiddleGroundParam and fires a background click report; other
                // tabs open the screen with the bean alone.
                if (holder.adapter.fragment.currentTab == 0) {
                    // The bean and adapterPosition are read when the coroutine runs, not at the
                    // moment of the click.
                    val currentUserId = formatUid(holder.bean.post.uid)
                    val post = holder.bean.post
                    val dataSource = "momentsRec"
                    val middleGroundParam = MiddleGroundParam(
                            dataSource, post.postId, holder.adapterPosition, currentUserId, holder.bean.token, holder.bean.expr)
                    TimelinePostActivity.Launcher(view.context, holder.bean, middleGroundParam).start()
                    val scope = GlobalScope
                    scope.launch(Dispatchers.IO) {
                        // Any exception from the report yields null instead of escaping the IO
                        // coroutine.
                        val result = try {
                            reportPostBehavior(middleGroundParam, "click")
                        } catch (e: Exception) {
                            null
                        }
                        // hand the report result back to the main thread
                        scope.launch(Dispatchers.Main) { result }
                    }
                } else {
                    TimelinePostActivity.Launcher(view.context, holder.bean).start()
                }
                // Tab 0 gives key dynaRecommend with entry 1; any other tab gives dynaFollow with
                // entry 4.
                val eventKey = if (holder.adapter.fragment.currentTab == 0) "dynaRecommend" else "dynaFollow"
                PostClickTrack(eventKey).apply {
                    bind(holder.bean)
                    entry = if (holder.adapter.fragment.currentTab == 0) 1 else 4
                }.send()
                // only start observing again when nothing is observed yet or it belongs to another user or post
                val data = holder.liveCancel?.value
                if (data == null ||
                        data.uid != holder.bean.post.uid ||
                        data.postId != holder.bean.post.postId) {
                    val post = holder.bean.post
                    // The new observation is kept on the holder and registered as "timeline" in
                    // useCaseState; its callback gets the post captured here, not the one the
                    // holder is bound to later.
                    holder.liveCancel = UserGlueObservers.observeTimeline(UserRepository.getInstance(holder.bean.post.uid), holder.useCaseState, post.postId, Observer {
                        holder.onTimelineChanged(post, it)
                    }).also { holder.useCaseState.setLiveData("timeline", it) }
                }
            }
            job.bindView(view)
        }
    }
}
