/*
 * Starts a reply to a comment when its reply control is clicked, but stops early on clicks that
 * ClickThrottle rejects for that view. The reply is opened from a coroutine on the main
 * dispatcher, and its job is bound to the view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.JobBinder
import com.galleza.windmoon.MethodTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CommentReplyClickListener(private val position: Int,
                           private val owner: TimelinePostActivity.CommentHolder,
                           private val data: CommentData) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTrace.enter(5094)
        // A throttled click returns before anything is launched, and it closes the trace here so
        // that enter and exit stay paired.
        if (ClickThrottle.shouldThrottle(view)) {
            MethodTrace.exit(5094)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            TimelinePostActivity.replyComment(owner.activity, data)
        }
        // Ties the job to the clicked view
        JobBinder.bindToView(job, view)
        MethodTrace.exit(5094)
    }
}
