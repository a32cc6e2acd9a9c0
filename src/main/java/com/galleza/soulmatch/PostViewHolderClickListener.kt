/*
 * Opens TimelinePostContentActivity for one post's content when its row is clicked. onClick drops
 * throttled clicks, then launches a Main-dispatcher coroutine that builds a Launcher from the
 * row's itemView context and starts it. The job and the view are then passed to
 * ViewClickHelpers.`K0$XI`.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.UserTimelineFragment.TimelineAdapter.PostViewHolder
import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PostViewHolderClickListener(
    private val holder: PostViewHolder,
    private val post: TimelinePostBean
) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTracer.enter(23097)
        // Both return paths call MethodTracer.exit(23097), so the enter and exit calls stay
        // balanced.
        if (view.shouldThrottle()) {
            MethodTracer.exit(23097)
            return
        }
        // The activity starts inside a Main coroutine, from the row's context.
        var job = GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(15546)
            var context = holder.itemView.context
            TimelinePostContentActivity.Launcher(context, post.content).start()
            MethodTracer.exit(15546)
        }
        ViewClickHelpers.`K0$XI`(job, view)
        MethodTracer.exit(23097)
    }
}
