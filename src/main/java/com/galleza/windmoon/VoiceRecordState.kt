package com.galleza.windmoon

/** Whether a voice is being recorded in the app right now (one recorder at a time). */
object VoiceRecordState {
    @Volatile
    var recording = false

    fun isIdle(): Boolean = !recording
}
