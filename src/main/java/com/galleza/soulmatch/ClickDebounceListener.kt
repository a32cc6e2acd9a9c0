/*
 * Handles clicks for CompleteInfoActivity: clicks that getWidth.shouldThrottle rejects are
 * dropped, and other clicks launch ClickDebounceCoroutine on the main thread.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.getWidth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ClickDebounceListener(private val activity: CompleteInfoActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (getWidth.shouldThrottle(view)) {
            return
        }
        // GlobalScope is not tied to the activity's lifecycle, so the launched Job is passed with
        // the view to ViewClickHelpers.attachTo.
        ViewClickHelpers.attachTo(GlobalScope.launch(Dispatchers.Main, block = ClickDebounceCoroutine(activity, view)), view)
    }
}
