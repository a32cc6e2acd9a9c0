/*
 * Opens the detail screen for a timeline post on click and sends a post click tracking event. It
 * also makes sure the holder observes timeline data for this exact post. Clicks are throttled per
 * view, and the work runs in a main-thread coroutine tied to the view through attachNodeHost.
 * Nothing happens if the user info or its model is null. Timeline updates go to a TimelineObserver
 * built on this listener.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.UserTimelineFragment.TimelineAdapter.PostViewHolder
import com.galleza.soulmatch.bean.TimelinePost
import com.galleza.soulmatch.track.PostClickTrack
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.toModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TimelineClickListener(val holder: PostViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        if (shouldThrottle(v)) {
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            val entity = holder.adapter.fragment.viewModel.userInfo.value
            if (entity != null) {
                val model = entity.toModel()
                if (model != null) {
                    TimelinePostActivity.TimelinePostLauncher(v.context, TimelinePost(holder.bean, model)).start()
                    val params = PostClickTrack("dynaUser")
                    params.setPost_id(holder.bean.postId)
                    params.setCreate_uid(model.id.toString())
                    params.entry = 2
                    params.send()
                    // The existing live data is reused when it already holds this user's post, so
                    // repeated clicks do not request the timeline again.
                    if (holder.postLiveData?.value == null ||
                        holder.postLiveData?.value?.uid != holder.userId ||
                        holder.postLiveData?.value?.postId != holder.bean.postId
                    ) {
                        val livedata = holder.adapter.fragment.viewModel.timeline(holder.viewState, holder.bean.postId, TimelineObserver(this@TimelineClickListener))
                        holder.viewState.setLiveData("timeline", livedata)
                        holder.postLiveData = livedata
                    }
                }
            }
        }.attachNodeHost(v)
    }
}
