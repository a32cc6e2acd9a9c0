/*
 * Removes a bound comment when a view is clicked, unless shouldThrottle returns true. A
 * main-dispatcher coroutine calls TimelinePostActivity.removeComment with the holder's activity
 * and the comment given at construction. That job is passed with the clicked view to
 * ViewClickHelpers.`K0$XI`.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CommentRemoveClickListener(
    private val holder: TimelinePostActivity.CommentHolder,
    private val comment: CommentData) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(8819)
        if (v.shouldThrottle()) {
            MethodTrace.exit(8819)
            return
        }
        // The removal is posted rather than run inline, so it happens after this click callback
        // has finished.
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(18166)
            TimelinePostActivity.removeComment(holder.activity, comment)
            MethodTrace.exit(18166)
        }
        ViewClickHelpers.`K0$XI`(job, v)
        MethodTrace.exit(8819)
    }
}
