/*
 * Opens the message list screen for the timeline post's user on a click. The click is dropped when
 * shouldThrottle returns true, and the main-thread job is passed to bindTo with the view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.UserTimelineFragment.TimelineAdapter.PostViewHolder
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ChatClickListener(private val holder:PostViewHolder) : View.OnClickListener{
    override fun onClick(v: View) {
        if (v.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            // userId is read from the holder at click time, so it follows whichever post the
            // holder shows now.
            IMMessageListActivity.Launcher(v.context,holder.userId,source = "UserMoments").start()
        }.bindTo(v)
    }

}
