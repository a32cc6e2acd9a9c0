/*
 * Handles a tease tap on a timeline post. It marks the post's author as teased on the current user
 * and logs the tap. It then sends a click tracking event off the main thread and, only for index
 * 0, reports a recommend event.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.UserTimelineFragment.TimelineAdapter.PostViewHolder
import com.galleza.soulmatch.track.PostChatClickTrack
import com.galleza.windmoon.buildPostRecommendParam
import com.galleza.windmoon.reportEvent
import com.galleza.windmoon.logMessage
import com.galleza.windmoon.printLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PostTeaseClickHandler(private val holder: PostViewHolder) : (View, Int) -> Unit {
    override fun invoke(view: View, index: Int) {
        holder.adapter.fragment.viewModel.me.markTeased(holder.userId)
        printLog(logMessage("tease click:${holder.userId}"))
        // Tracking runs on the IO dispatcher, and any exception thrown while building or sending
        // it is swallowed, so it does not reach the caller.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val params = PostChatClickTrack("dynaUser")
                params.setPost_id(holder.bean.postId)
                params.setCreate_uid(holder.bean.uid.toString())
                params.tap = 3
                params.send()
            } catch (ex: Exception) {
            }
            // Nothing is handed back to the main thread
            GlobalScope.launch(Dispatchers.Main) {
            }
        }
        // The index comes from the caller; every index other than 0 skips the recommend report.
        if (index == 0) {
            reportEvent(buildPostRecommendParam(holder.bean.postId))
        }
    }
}
