/*
 * Opens the friend list on tab 1 for any click that ClickGuard.shouldIgnore lets through. The
 * launch runs in a main-dispatcher GlobalScope coroutine, and its job goes with the view to
 * ViewClickHelpers.`K0$XI`.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FollowingTabClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(5183)
        if (ClickGuard.shouldIgnore(v)) {
            // The trace is closed on the early return too, so every enter has its matching exit.
            MethodTrace.exit(5183)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(20557)
            // Tab 1 (following) is the only difference from MutualTabClickListener.
            FriendListActivity.Launcher(v.context, 1).launch()
            MethodTrace.exit(20557)
        }
        ViewClickHelpers.`K0$XI`(job, v)
        MethodTrace.exit(5183)
    }
}
