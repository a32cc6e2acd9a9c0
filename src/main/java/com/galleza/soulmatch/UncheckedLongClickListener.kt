/*
 * Replays every long press on the comment holder's view through performLongClick, with no throttle
 * check. This is done in a main-dispatcher coroutine whose job goes, with the view, to
 * ViewClickHelpers.`K0$XI`.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UncheckedLongClickListener(private val holder: TimelinePostActivity.CommentHolder) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        MethodTrace.enter(18557)
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(12545)
            holder.view.performLongClick()
            MethodTrace.exit(12545)
        }
        ViewClickHelpers.`K0$XI`(job, v)
        MethodTrace.exit(18557)
        // True is returned even though the replay is still queued, so the long press counts as
        // handled.
        return true
    }
}
