package com.galleza.windmoon

/**
 * The voice card page's recorder: the recorder of [VoiceCardRelationLoader.Recorder] under the names the
 * page uses. Prepared means opened and not yet released.
 */
class RecordAudio(listener: RecordListener) : VoiceCardRelationLoader.Recorder(listener) {
    fun prepare() {
        reset()
    }

    fun isPrepared(): Boolean = isRecording()

    fun release() {
        cancelRecording()
    }
}

/** The page's recording events: progress while recording, the length when it stops. */
interface RecordListener : RecorderListener {
    fun onRecordProgress(path: String, duration: Float)

    fun onRecordStop(path: String, duration: Float)

    override fun onRecordStartWithLevel(path: String, audioLevel: Float) = onRecordProgress(path, audioLevel)

    override fun onRecordLevel(path: String, audioLevel: Float) = onRecordStop(path, audioLevel)
}
