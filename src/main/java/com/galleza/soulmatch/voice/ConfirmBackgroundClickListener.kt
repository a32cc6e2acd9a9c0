/*
 * Handles confirming a voice-card background. After the throttle check, a main-thread coroutine
 * reloads the current script's background and replays the recorded voice with the script's audio.
 * It then restarts the script display and sends a background-change track.
 */
package com.galleza.soulmatch.voice

import android.view.View
import com.galleza.soulmatch.voice.track.BackgroundChangeTrack
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.sendTrack
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 确认声卡背景 - 点击监听器
 */
class ConfirmBackgroundClickListener(private val activity: VoiceCardCreateActivity)
                                : View.OnClickListener {

  override fun onClick(view: View) {
    if (shouldThrottle(view)) {
      return
    }

    GlobalScope.launch(Dispatchers.Main) {
      //更换声卡背景后, 再次播放当前对白
      val script = activity.scriptModel.data.value ?: return@launch
      // If getBackground(true) yields null, the coroutine stops here, so nothing is played or
      // tracked.
      script.getBackground(true) ?: return@launch
      val path = activity.recordModel.path()
      // The local audio is preferred, and accompany is used only when local is null.
      val audio = script.local ?: script.accompany
      activity.playVoiceAsync(path, audio)
      activity.showScript(script, restart = true, useLocal = false)

      //for track
      sendTrack(BackgroundChangeTrack(script_id = script.id.toString(), background_id = (script.getBackground(false)?.id ?: 0).toString()))
    }.bindToView(view)
  }

}
