package com.galleza.windmoon

/**
 * Progress of a VoiceRecorder take: its start, the seconds recorded so far (about once a second),
 * and the length in seconds once it is stopped.
 */
interface OnRecordingCallback {
    fun onRecordStart(path: String)

    fun onRecordStartWithLevel(path: String, level: Float)

    fun onRecordLevel(path: String, level: Float)
}

typealias RecorderCallback = OnRecordingCallback
