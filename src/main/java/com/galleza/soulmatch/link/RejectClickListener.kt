package com.galleza.soulmatch.link

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.model.CallingRespCode
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.LinkCallApi
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Refuses a ringing video call and closes the screen. */
class RejectClickListener(private val activity: VideoLinkOne2OneActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (ClickThrottle.shouldThrottle(view)) return
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(12662)
            activity.findViewById<TextView>(R.id.link_hangup).removeCallbacks(activity.autoHangup)
            // Same mode table as answering: 3 once connected, 4 in the timeout state, else 1.
            val mode = when {
                VideoLinkOne2OneActivity.isConnectSucceeded(activity.fromMatch) -> 3
                VideoLinkOne2OneActivity.isTimeoutState(activity.fromMatch) -> 4
                else -> 1
            }
            LinkCallApi.respondCall(CallingRespCode.REFUSE.ordinal, mode)
            // The refusal ends the call: no hangup follows it.
            activity.model.isHangupSent = true
            activity.finish()
            MethodTrace.exit(12662)
        }.attachNodeHost(view)
    }
}
