/*
 * Handles a tap on the send button. If the tap is not throttled, a main-thread coroutine calls
 * postTimeline on the styler's dialog and then sends a PostSendClickTrack with the current user's
 * uid and the current time.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.track.PostSendClickTrack
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class SendClickListener(private val styler: SendButtonStyler) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTracer.enter(11638)
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTracer.exit(11638)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(23588)
            // postTimeline runs before the track is built, so the timestamp is taken after it
            // returns.
            styler.dialog.postTimeline()
            val it = UserManager.ins().uid
            PostSendClickTrack(it, System.currentTimeMillis()).send()
            MethodTracer.exit(23588)
        }
        job.attachNodeHost(v)
        MethodTracer.exit(11638)
    }
}
