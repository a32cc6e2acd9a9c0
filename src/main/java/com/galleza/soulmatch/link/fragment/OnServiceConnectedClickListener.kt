/*
 * Sends throttled clicks to the fragment's onSpeakerClicked inside a main-thread coroutine,
 * tracing both the click and the coroutine body.
 */
package com.galleza.soulmatch.link.fragment

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.Trace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OnServiceConnectedClickListener(private val fragment: LinkOne2OneFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        Trace.enter(14373)
        // A throttled click still closes its trace before returning, so enter and exit stay
        // paired.
        if (ClickThrottle.shouldThrottle(view)) {
            Trace.exit(14373)
            return
        }

        GlobalScope.launch(Dispatchers.Main) {
            Trace.enter(14517)
            fragment.onSpeakerClicked(view)
            Trace.exit(14517)
        }.also {
            ViewClickHelpers.`K0$XI`(it, view)
        }
        Trace.exit(14373)
    }
}
