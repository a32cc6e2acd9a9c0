/*
 * Hides the comment tips on a timeline post header when they are tapped. Unless
 * Throttle.shouldThrottle flags the clicked view, a coroutine on the main thread hides the
 * comment_tips frame, shows comment_divider in its place and stores false under
 * "showTimelineCommentTips" in the default Pickles store. The job is then passed, with the clicked
 * view, to ViewJobBinder.attachNodeHost.
 */
package com.galleza.soulmatch

import android.view.View
import android.widget.FrameLayout
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.Throttle
import com.galleza.windmoon.ViewJobBinder
import com.quavatro.ingkee.mechanism.config.Pickles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CommentTipsClickListener(val holder: TimelinePostActivity.HeaderHolder
        ) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(22924)
        // A throttled click must still call MethodTrace.exit before it returns, so that each enter
        // keeps its matching exit.
        if (Throttle.shouldThrottle(v)) {
            MethodTrace.exit(22924)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(12483)
            // Both views are looked up in holder.view, so the change applies to the header this
            // listener was built with, not to the clicked view v.
            holder.view.findViewById<FrameLayout>(R.id.comment_tips).apply {
                visibility = View.GONE
            }
            holder.view.findViewById<View>(R.id.comment_divider).apply {
                visibility = View.VISIBLE
            }
            Pickles.getDefaultPickle().put("showTimelineCommentTips", false)
            MethodTrace.exit(12483)
        }
        ViewJobBinder.attachNodeHost(job, v)
        MethodTrace.exit(22924)
    }

}
