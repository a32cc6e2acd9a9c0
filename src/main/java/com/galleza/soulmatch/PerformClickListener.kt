/*
 * Forwards a click on a child view to the post holder's item view, so that the item view's own
 * click handling runs. The forward is made in a main-dispatcher coroutine bound to the clicked
 * view, and only after the throttle check passes.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class PerformClickListener(private val holder: TimelineFragment.TimelineAdapter.TimelinePostHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(18201)
        if (v.shouldThrottle()) {
            MethodTrace.exit(18201)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(19382)
            // The holder's item view is read when the coroutine runs.
            holder.itemView.performClick()
            MethodTrace.exit(19382)
        }
        job.bindTo(v)
        MethodTrace.exit(18201)
    }
}
