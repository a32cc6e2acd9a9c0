package com.galleza.windmoon

/** Network quality log lines through LogRecorder, under the "NetLog" tag. */
object NetLog {
    private const val TAG = "NetLog"

    @JvmStatic fun logDebug(message: String?) = LogRecorder.debugTagged(TAG, message)
    @JvmStatic fun logWarn(message: String?) = LogRecorder.warnTagged(TAG, message)
    @JvmStatic fun logError(message: String?) = LogRecorder.errorTagged(TAG, message)
}
