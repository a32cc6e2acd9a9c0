/*
 * Stops all playback on the voice card screen, starts the upload and reports a publish click to
 * Tracker. The click is dropped when ClickGuard flags it as fast. The rest runs in a
 * main-dispatcher coroutine whose job is bound to the view through JobBinder. Voice, script
 * background and avatar wave are all stopped before uploadVoice is called.
 */
package com.galleza.soulmatch.voice

import android.view.View

import com.galleza.soulmatch.R
import com.galleza.soulmatch.custom.HomeBigAvatarView
import com.galleza.soulmatch.voice.track.PublishClickTrack
import com.galleza.soulmatch.voice.widget.ScriptBackgroundView
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.JobBinder
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.Tracker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ServiceDisconnectedClickListener(
        private val activity: VoiceCardCreateActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTracer.enter(7867)
        if (ClickGuard.isFastClick(view)) {
            MethodTracer.exit(7867)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(8715)
            activity.stopVoice()
            activity.findViewById<ScriptBackgroundView>(R.id.script_background).stopPlayback()
            activity.findViewById<HomeBigAvatarView>(R.id.voice_avatar).stopWave()
            activity.uploadVoice()

            // Id and background are read only after uploadVoice() returns.
            val id = activity.scriptModel.id()
            val background = activity.scriptModel.background()
            // Both ids are sent as strings, and a null background becomes "0". For example, script
            // 12 with no background gives script_id "12" and background_id "0".
            Tracker.track(PublishClickTrack(
                    script_id = id.toString(),
                    background_id = (background?.id ?: 0).toString()
            ))
            MethodTracer.exit(8715)
        }
        JobBinder.bind(job, view)
        MethodTracer.exit(7867)
    }
}
