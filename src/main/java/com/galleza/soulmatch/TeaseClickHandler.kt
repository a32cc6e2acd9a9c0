/*
 * Reacts to a tease tap on a preview: the teased user id is marked on the viewer's model and
 * logged, a click-tracking event is sent off the main thread, and a recommendation event for the
 * current post goes out only for position 0.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.track.PostPreviewTeaseClickTrack
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.buildPostRecommendParam
import com.galleza.windmoon.reportEvent
import com.galleza.windmoon.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Click handler for the tease button of a timeline post.
 */
internal class TeaseClickHandler(private val fragment: TimelinePreviewFragment) : (View, Int) -> Unit {
    override fun invoke(view: View, position: Int) {

        // markTeased already
        fragment.viewModel.me.markTeased(fragment.viewModel.userId)
        AppLog.info(LogFormatter.format("tease click:" + fragment.viewModel.userId))

        // GlobalScope ties this send to no lifecycle, so it outlives the fragment; any exception
        // thrown while building or sending the track event is swallowed.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                PostPreviewTeaseClickTrack(UserManager.getInstance().uid, fragment.viewModel.userId, System.currentTimeMillis())
                        .send()
            } catch (e: Exception) {
            }
            GlobalScope.launch(Dispatchers.Main) {
                // nothing to update on the main thread after tracking
            }
        }

        // report click most top
        if (position == 0) {
            reportEvent(
                    buildPostRecommendParam(fragment.currentData.postId))
        }
    }
}
