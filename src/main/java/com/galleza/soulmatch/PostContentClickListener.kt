/*
 * Handles clicks on a post's content. A throttled click returns at once; otherwise a
 * Main-dispatcher coroutine is launched, and its job and the view go to ViewClickHelpers.`K0$XI`.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.UserTimelineFragment.TimelineAdapter.PostViewHolder
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PostContentClickListener(private val holder: PostViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTracer.enter(8133)
        // A throttled click still calls MethodTracer.exit before returning, so enter and exit stay
        // paired.
        if (view.shouldThrottle()) {
            MethodTracer.exit(8133)
            return
        }
        var job = GlobalScope.launch(Dispatchers.Main) {
        }
        ViewClickHelpers.`K0$XI`(job, view)
        MethodTracer.exit(8133)
    }
}
