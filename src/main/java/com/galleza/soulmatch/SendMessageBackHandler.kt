/*
 * Reacts to a send response: only non-null lucky-message responses go on; code 5003 opens
 * MaleLimitDialogActivity and stops, 5005 schedules SendMessageBackDelay, then red packet
 * animations start unless the player is playing.
 */
package com.galleza.soulmatch

import android.view.ViewStub
import com.galleza.soulmatch.http.ApiV2MessageSendBean
import com.galleza.soulmatch.view.MessageRedPacketView
import com.galleza.windmoon.MethodTracer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SendMessageBackHandler internal constructor(internal val activity: IMMessageListActivity) : (ApiV2MessageSendBean?, Boolean) -> Unit {

    override fun invoke(response: ApiV2MessageSendBean?, isLuckyMessage: Boolean) {
        MethodTracer.enter(8818)
        if (response == null) {
            MethodTracer.exit(8818)
            return
        }
        if (!isLuckyMessage) {
            MethodTracer.exit(8818)
            return
        }

        if (response.errorCode == 5003) {

            // An absent errorMsg becomes an empty string for the dialog.
            MaleLimitDialogActivity.Launcher(
                activity,
                response.errorMsg ?: ""
            ).start()
            MethodTracer.exit(8818)
            return
        }

        // This branch does not return, so the animation checks below still run.
        if (response.errorCode == 5005) {
            activity.lifecycleScope.launch(Dispatchers.Main) {

                SendMessageBackDelay(this@SendMessageBackHandler).run()

            }
        }

        // A null player counts as not playing, since only a true result skips the animations.
        if (activity.animationPlayer?.getPlaying() != true) {
            if (response.showRpAnimate > 0) {
                // The stub is inflated once and kept in redPacketView, because after inflation the
                // ViewStub leaves the layout and findViewById on its id returns null.
                if (activity.redPacketView == null) activity.redPacketView =
                    activity.findViewById<ViewStub>(R.id.redPacketStub)
                        ?.inflate() as MessageRedPacketView?
                activity.redPacketView?.setPlayTimeAndStart(response.showRpAnimate)
            }

            response.showTeaseGiftAnimate?.let {
                if (it.isNotBlank()) {
                    if (activity.redPacketView == null) activity.redPacketView = activity.findViewById<ViewStub>(
                        R.id.redPacketStub
                    )
                        ?.inflate() as MessageRedPacketView?
                    activity.redPacketView?.setPlayAnimateAndStart(it)
                }
            }
        }
        MethodTracer.exit(8818)
    }
}
