/*
 * Opens the friend list on tab 2 when ClickGuard.shouldIgnore accepts the click. The launch runs
 * in a GlobalScope coroutine on the main dispatcher, and ViewClickHelpers.`K0$XI` receives that
 * job together with the clicked view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MutualTabClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(12600)
        if (ClickGuard.shouldIgnore(v)) {
            // The trace is closed before returning early, so enter and exit stay paired.
            MethodTrace.exit(12600)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(8927)
            // Tab 2 (mutual friends) is the only difference from FollowingTabClickListener.
            FriendListActivity.Launcher(v.context, 2).launch()
            MethodTrace.exit(8927)
        }
        ViewClickHelpers.`K0$XI`(job, v)
        MethodTrace.exit(12600)
    }
}
