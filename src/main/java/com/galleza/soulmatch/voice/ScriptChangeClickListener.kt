/*
 * On an unthrottled click, launches a main-dispatcher coroutine that marks a preview as pending,
 * stops the script background's playback, asks scriptModel for another script and tracks the
 * change.
 */
package com.galleza.soulmatch.voice

import android.view.View
import com.galleza.soulmatch.R
import com.galleza.soulmatch.voice.track.ScriptChangeTrack
import com.galleza.soulmatch.voice.widget.ScriptBackgroundView
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ScriptChangeClickListener(private val activity: VoiceCardCreateActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.shouldThrottle()) {
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            activity.pendingPreview = true
            activity.findViewById<ScriptBackgroundView>(R.id.script_background).stopPlayback()
            activity.scriptModel.script()
            // The ids are read right after script() is called, and a missing background is
            // reported as "0".
            track(
                ScriptChangeTrack(
                    script_id = activity.scriptModel.id().toString(),
                    background_id = (activity.scriptModel.background()?.id ?: 0).toString()
                )
            )
        }.attachNodeHost(v)
    }
}
