/*
 * Forwards upload progress callbacks to a dialog, showing only the percentage, truncated to an
 * integer and capped at 100.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.voice.widget.UploadProgressDialog

internal class PostProgressListener(private val loading: UploadProgressDialog) :
        (Long, Long, Float, Long) -> Unit {
    override fun invoke(curSum: Long, lastSum: Long, percent: Float, totalSum: Long) {
        loading.setProgress(percent.toInt().coerceAtMost(100))
    }
}
