/*
 * Handles a click that accepts an incoming one-to-one video call. A throttled click is dropped.
 * Otherwise a main-thread coroutine sends an accept response with a mode taken from the activity's
 * match state, then reacts to the first non-null reply. A reply code of 0 removes the pending
 * autoHangup callback from the hang-up view. A code of 5 opens the charge dialog, which refreshes
 * the wallet through the activity. Any other code toasts the server's message, or a fixed fallback
 * text.
 */
package com.galleza.soulmatch.link

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.model.CallingRespCode
import com.galleza.soulmatch.user.charge.UserChargeDialog
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.LinkCallApi
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.observeNonNullOnce
import com.galleza.windmoon.postToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ClickListener(private val activity: VideoLinkOne2OneActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTracer.enter(13095)
        // The exit trace runs before the early return, so enter and exit stay paired even for a
        // dropped click.
        if (ClickThrottle.shouldThrottle(
                v
            )
        ) { MethodTracer.exit(
            13095
        ); return }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(13285)
            // Connection success is checked first, so it wins over timeout. For example, connect
            // false and timeout true gives 4, and both false gives 1.
            val mode =
                if (VideoLinkOne2OneActivity.isConnectSucceeded(activity.fromMatch))
                    3
                else
                    if (VideoLinkOne2OneActivity.isTimeoutState(activity.fromMatch)) 4 else 1
            LinkCallApi.respondCall(CallingRespCode.ACCEPT.ordinal, mode)
                .observeNonNullOnce { resource ->
                    MethodTracer.enter(12660)
                    // A failed resource gets no toast or other reaction; only the trace exit below
                    // runs.
                    if (resource.isSuccess) {
                        // A null data makes success null, which falls to the else branch; failMsg
                        // is then also null, so the fallback toast is shown.
                        when (resource.data?.success) {
                            0 -> {
                                activity.findViewById<TextView>(R.id.link_hangup)
                                    .removeCallbacks(activity.autoHangup)
                            }
                            5 -> { UserChargeDialog(
                                activity,
                                "3",
                                activity::updateWallet,
                                activity::updateWallet,
                                true
                            ).show() }
                            else -> resource.data?.failMsg?.postToast()
                                ?: "接收视频通话邀请失败".postToast()
                        }
                    }
                    MethodTracer.exit(12660)
                }
            MethodTracer.exit(13285)
        }

        job.attachNodeHost(v)
        MethodTracer.exit(13095)
    }
}
