package com.galleza.windmoon

/** IM store log lines through LogRecorder, under the "ImLog" tag. */
object ImLog {
    private const val TAG = "ImLog"

    @JvmStatic fun info(message: String?) = LogRecorder.infoTagged(TAG, message)
    @JvmStatic fun errorLine(message: String?) = LogRecorder.errorTagged(TAG, message)
    @JvmStatic fun i(message: String?) = LogRecorder.infoTagged(TAG, message)
    @JvmStatic fun debug(message: String?) = LogRecorder.debugTagged(TAG, message)
}

/** ImLog under the other spelling some callers use. */
typealias IMLog = ImLog
