/*
 * Starts a follow from the timeline post screen. Unless the click is throttled, a coroutine on the
 * main thread calls follow with the uid from activity.bean. It observes the returned value,
 * passing the activity and a FollowStateCallback that wraps a TimelinePostActivity.FollowObserver
 * built from this listener. The launched job is bound to the clicked view through
 * ViewJobBinder.attachNodeHost.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.follow
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.Throttle
import com.galleza.windmoon.ViewJobBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TimelinePostActivityAsInterface(val activity: TimelinePostActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(23407)
        // On a throttled click the trace is closed and no coroutine is launched.
        if (Throttle.shouldThrottle(v)) {
            MethodTrace.exit(23407)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(10068)
            // The observer gets this listener object, not the activity, as its argument.
            follow(activity.bean.uid)
                    .observe(activity, FollowStateCallback<Boolean>(TimelinePostActivity.FollowObserver(this@TimelinePostActivityAsInterface)))
            activity.param?.also {
                GlobalScope.launch(Dispatchers.IO) {
                }
            }
            MethodTrace.exit(10068)
        }
        ViewJobBinder.attachNodeHost(job, v)
        MethodTrace.exit(23407)
    }

}
