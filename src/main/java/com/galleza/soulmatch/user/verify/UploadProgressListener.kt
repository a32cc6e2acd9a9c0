package com.galleza.soulmatch.user.verify

import com.galleza.soulmatch.voice.widget.UploadProgressDialog

/**
 * Upload progress listener that shows the upload percentage in the progress dialog.
 *
 * @param loading Progress dialog instance
 */
internal class UploadProgressListener(
    private val loading: UploadProgressDialog
) : (Long, Long, Float, Long) -> Unit {

    /**
     * Only percentage is used, truncated, e.g. 99.9 shows as 99.
     */
    override fun invoke(overallProgress: Long, totalProgress: Long, percentage: Float, bytesDownloaded: Long) {
        // Update loading dialog progress
        loading.setProgress(percentage.toInt())
    }
}
