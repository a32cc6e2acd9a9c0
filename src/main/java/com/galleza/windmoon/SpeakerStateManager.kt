package com.galleza.windmoon

import androidx.lifecycle.LiveData

/** Whether sound goes to a headset (true) rather than the speaker, as MeetLiveComponent follows it. */
object SpeakerStateManager {
    fun getSelectedSpeakerState(): LiveData<Boolean> = MeetLiveComponent.headsetStateLive
}
