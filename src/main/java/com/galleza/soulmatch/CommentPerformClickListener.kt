/*
 * Forwards a click on any view to the comment holder's own view, dropping clicks for which
 * shouldThrottle returns true. The forwarded performClick runs in a coroutine on the main
 * dispatcher, so it happens after onClick returns.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CommentPerformClickListener(private val holder: TimelinePostActivity.CommentHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(8963)
        if (v.shouldThrottle()) {
            // The exit is traced before the early return, so this enter stays paired.
            MethodTrace.exit(8963)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(4617)
            holder.view.performClick()
            MethodTrace.exit(4617)
        }
        ViewClickHelpers.`K0$XI`(job, v)
        MethodTrace.exit(8963)
    }
}
