/*
 * Handles a tap that, unless throttled, launches a main-thread coroutine which clears the post
 * count on the fragment's parentViewModel and then starts TimelineNotifyActivity.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NotifyClickListener(private val fragment: TimelineFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTrace.enter(2744)
        // A throttled tap returns early, closing its trace entry first so every enter stays paired
        // with an exit.
        if (view.shouldThrottle()) {
            MethodTrace.exit(2744)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(10071)
            fragment.parentViewModel.clearPostNum()
            TimelineNotifyActivity.Builder(view.context).start()
            MethodTrace.exit(10071)
        }.attachNodeHost(view)
        MethodTrace.exit(2744)
    }
}
