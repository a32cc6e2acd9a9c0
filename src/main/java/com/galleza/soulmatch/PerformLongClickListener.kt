/*
 * Forwards every long click to holder.view.performLongClick in a main-dispatcher coroutine, with
 * no throttle check. The job is passed with the pressed view to ViewClickHelpers.`K0$XI`.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PerformLongClickListener(private val holder: TimelinePostActivity.CommentHolder) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        MethodTrace.enter(24100)
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(8242)
            holder.view.performLongClick()
            MethodTrace.exit(8242)
        }
        ViewClickHelpers.`K0$XI`(job, v)
        MethodTrace.exit(24100)
        // Returning true reports the long click as consumed, so Android does no further long-press
        // handling for it.
        return true
    }
}
