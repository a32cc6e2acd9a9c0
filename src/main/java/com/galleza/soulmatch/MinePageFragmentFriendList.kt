/*
 * Handles a click by opening the friend list with the clicked view's context and the argument 3. A
 * throttle check runs first, and the launch happens in a main-dispatcher coroutine attached to the
 * view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MinePageFragmentFriendList : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTrace.enter(8907)
        // A throttled click returns here, after calling exit so that each enter has a matching
        // exit.
        if (view.shouldThrottle()) {
            MethodTrace.exit(8907)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(9827)
            FriendListActivity.Launcher(view.context, 3).launch()
            MethodTrace.exit(9827)
        }.attachNodeHost(view)
        MethodTrace.exit(8907)
    }
}
