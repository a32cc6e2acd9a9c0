/*
 * Handles a click by opening the guard list from the clicked view's context. A throttle check runs
 * first, and the launch happens in a main-dispatcher coroutine attached to the view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MinePageFragmentGuardList : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTrace.enter(22744)
        // A throttled click returns here, after calling exit so that each enter has a matching
        // exit.
        if (view.shouldThrottle()) {
            MethodTrace.exit(22744)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(25169)
            UserGuardListActivity.start(view.context)
            MethodTrace.exit(25169)
        }.attachNodeHost(view)
        MethodTrace.exit(22744)
    }
}
