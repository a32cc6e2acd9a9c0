/*
 * Opens the user info screen for a timeline post's author when the view is clicked, in a throttled
 * main-dispatcher coroutine bound to the view. On tab 0, the screen gets a MiddleGroundParam built
 * from the post, the adapter position, the peer id, the token and expr, and a "click" report is
 * sent on the IO dispatcher. On other tabs, only the uid and the entry source are passed.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.toPeerIdJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class PostOpenUserInfoClickListener(private val holder: TimelineFragment.TimelineAdapter.TimelinePostHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(8227)
        if (v.shouldThrottle()) {
            MethodTrace.exit(8227)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(18429)
            if (holder.adapter.fragment.currentTab == 0) {
                // Computed once so the screen's parameter and the report's parameter carry the
                // same peer id.
                val peerId = holder.bean.post.uid.toPeerIdJson()
                UserInfoActivity.Builder(
                    v.context,
                    holder.bean.post.uid,
                    MiddleGroundParam("momentsRec", holder.bean.post.postId, holder.adapterPosition, peerId, holder.bean.token, holder.bean.expr),
                    enterFrom = "momentsRec_UserPage"
                ).start()

                // Report the click in the background; failures are ignored
                val scope = GlobalScope
                // Read here, before the report leaves the main thread and the holder can be rebound.
                val param = MiddleGroundParam("momentsRec", holder.bean.post.postId, holder.adapterPosition, peerId, holder.bean.token, holder.bean.expr)
                scope.launch(Dispatchers.IO) {
                    MethodTrace.enter(22950)
                    try {
                        // Every Exception is caught, so the IO coroutine still reaches its
                        // main-dispatcher launch and its trace exit.
                        reportPostBehavior(param, "click")
                    } catch (ignore: Exception) {
                    }
                    // This coroutine only records a trace enter and exit.
                    scope.launch(Dispatchers.Main) {
                        MethodTrace.enter(22515)
                        MethodTrace.exit(22515)
                    }
                    MethodTrace.exit(22950)
                }
            } else {
                UserInfoActivity.Builder(v.context, holder.bean.post.uid, enterFrom = "momentsRec_UserPage").start()
            }
            MethodTrace.exit(18429)
        }
        job.bindTo(v)
        MethodTrace.exit(8227)
    }
}
