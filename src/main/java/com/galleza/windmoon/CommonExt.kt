package com.galleza.windmoon

import androidx.lifecycle.LiveData

/** Helpers of the card and group chat pages. */
object CommonExt {
    /** Hands [block] the first value [data] takes. */
    fun <T> subscribeResult(data: LiveData<T>, block: (T) -> Unit) = AppUtils.observeNonNullOnce(data, block)

    fun formatLog(msg: String): String = AppUtils.formatLog(msg)

    /** "mm:ss" (or "h:mm:ss") of a countdown in [seconds]. */
    fun formatDuration(seconds: Int): String = DateTimeUtils.formatDuration(seconds * 1000L)

    fun compress(compressor: ImageCompressor, path: String): String = compressor.compress(path)
}
