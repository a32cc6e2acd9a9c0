/*
 * Forwards a click to the like icon of a TimelinePostActivity by calling performClick on the view
 * whose id is like_icon. Throttled clicks stop early; otherwise the forwarding runs in a coroutine
 * on the main dispatcher, bound to the clicked view.
 */
package com.galleza.soulmatch

import android.view.View
import android.widget.ImageView
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.JobBinder
import com.galleza.windmoon.MethodTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LikeIconClickListener(private val activity: TimelinePostActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTrace.enter(18601)
        if (ClickThrottle.shouldThrottle(view)) {
            MethodTrace.exit(18601)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(3103)
            // performClick runs whatever click handling the like icon already has, so both views
            // trigger the same like action.
            activity.findViewById<ImageView>(R.id.like_icon).performClick()
            MethodTrace.exit(3103)
        }
        JobBinder.bindToView(job, view)
        MethodTrace.exit(18601)
    }
}
