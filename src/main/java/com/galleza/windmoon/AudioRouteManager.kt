/*
 * Each call first sets the system audio mode to in-communication, then switches the speakerphone,
 * so routing applies to call audio; one lazy instance is shared.
 */
package com.galleza.windmoon

import android.content.Context
import android.media.AudioManager

/** Routes call audio to the loudspeaker or the earpiece. */
class AudioRouteManager private constructor() {
    fun setAudioRouting(speaker: Boolean) {
        val audio = GlobalContext.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audio.mode = AudioManager.MODE_IN_COMMUNICATION
        audio.isSpeakerphoneOn = speaker
    }

    companion object {
        val instance by lazy { AudioRouteManager() }
    }
}
