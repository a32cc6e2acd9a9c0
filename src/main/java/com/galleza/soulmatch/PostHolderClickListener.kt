/*
 * Handles a tap on a timeline post row: unless throttled, it opens the IM message list for the
 * post's uid on the main thread and, on tab 0 only, reports a clickChat event from an IO
 * coroutine. The holder supplies the post bean and its adapter position, and through its adapter
 * the fragment whose currentTab decides whether to report.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.TimelineFragment.TimelineAdapter.TimelinePostHolder
import com.galleza.windmoon.BehaviorTracker
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.toPeerIdJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class PostHolderClickListener(private val holder: TimelinePostHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTrace.enter(20447)
        if (view.shouldThrottle()) {
            MethodTrace.exit(20447)
            return
        }
        // bean and position are read at click time and fed to the report, whereas the launcher
        // below reads holder.bean again when the coroutine runs.
        val bean = holder.bean
        val position = holder.adapterPosition
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(10490)
            IMMessageListActivity.Launcher(view.context, holder.bean.post.uid).start()
            // The click is reported only on the recommend tab (0).
            if (holder.adapter.fragment.currentTab == 0) {
                val scope = GlobalScope
                scope.launch(Dispatchers.IO) {
                    MethodTrace.enter(18335)
                    // report failures are swallowed; the result is null then
                    val result = try {
                        BehaviorTracker.clickChat(
                            "momentsRec",
                            bean.post.postId,
                            position,
                            bean.post.uid.toPeerIdJson(),
                            bean.token,
                            bean.expr
                        )
                        Unit
                    } catch (e: Exception) {
                        null
                    }
                    // hands the report result back to the main thread
                    scope.launch(Dispatchers.Main) {
                        result
                    }
                    MethodTrace.exit(18335)
                }
            }
            MethodTrace.exit(10490)
        }.attachNodeHost(view)
        MethodTrace.exit(20447)
    }
}
