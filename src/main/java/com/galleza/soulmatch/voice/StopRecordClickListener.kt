/*
 * Stops the voice card create page's recording on a tap: a tap that shouldThrottle rejects does
 * nothing; otherwise a main-thread coroutine clears LinkStateManager's invite callback, then stops
 * the activity's recorder, and its job is attached to the tapped view.
 */
package com.galleza.soulmatch.voice

import android.view.View
import com.galleza.windmoon.LinkStateManager
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StopRecordClickListener(private val activity: VoiceCardCreateActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.shouldThrottle()) {
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            LinkStateManager.receiveInviteCallBack = null
            activity.recorder.stopRecording()
        }.attachNodeHost(v)
    }
}
