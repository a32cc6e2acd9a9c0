/*
 * Replays a click from any view on the comment holder's view through performClick, but only when
 * shouldThrottle returns false. The coroutine job and the clicked view are then passed to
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

class UncheckedClickListener(private val holder: TimelinePostActivity.CommentHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(16558)
        if (v.shouldThrottle()) {
            MethodTrace.exit(16558)
            return
        }
        // Dispatchers.Main posts this body, so performClick runs after the current onClick returns
        // rather than inside it.
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(23402)
            holder.view.performClick()
            MethodTrace.exit(23402)
        }
        ViewClickHelpers.`K0$XI`(job, v)
        MethodTrace.exit(16558)
    }
}
