/*
 * Bridges the download events of one update to UpdateNotifier and an optional popup callback. A
 * non-null message starts the notification, and onViewRemoved carries progress. The first success
 * hands the file on, and errors are reported and clear the notification.
 */
package com.galleza.windmoon

import androidx.core.app.NotificationManagerCompat
import com.galleza.common.appupdate.entity.UpdateEntity
import com.tencent.bugly.crashreport.CrashReport
import java.io.File

class UpdateDownloadCallback(
    private val entity: UpdateEntity,
    private val popup: DownloadCallback?
) : DownloadListener() {
    /**
     * Set by the first success event that carries a task, so any later success events are ignored
     * and the file is handed on only once.
     */
    private var handled: Boolean = false

    override fun onMessage(action: String?) {
        MethodTrace.enter(4683)
        if (action != null) {
            UpdateNotifier.onDownloadStart(entity.downLoadEntity)
        }
        MethodTrace.exit(4683)
    }

    override fun onViewRemoved(downloadInfo: DownloadTask?) {
        MethodTrace.enter(4685)
        if (downloadInfo != null) {
            UpdateNotifier.updateProgress(popup, downloadInfo)
        }
        MethodTrace.exit(4685)
    }

    override fun onSuccess(downloadInfo: DownloadTask?) {
        MethodTrace.enter(4686)
        if (downloadInfo != null) {
            if (handled) {
                MethodTrace.exit(4686)
                return
            }
            handled = true
            // When a popup exists it decides: a false return from onFileReceived skips both
            // install and the completion notification.
            if (popup == null || popup.onFileReceived(File(downloadInfo.filePath))) {
                UpdateNotifier.onDownloadComplete(entity, File(downloadInfo.filePath))
            }
        }
        MethodTrace.exit(4686)
    }

    override fun onError(downloadInfo: DownloadTask?, errorMsg: String, e: Exception) {
        MethodTrace.enter(4690)
        val downloadInfoDescription = UpdateNotifier.describeDownload(downloadInfo)
        // The cause is wrapped with a description of the task, or "downloadInfo is null". It is
        // posted to Bugly, the notification is cancelled by its shared id, and the error is passed
        // to the popup.
        val exception = Exception("App update error, downloadInfo = $downloadInfoDescription", e)
        CrashReport.postCatchedException(exception)
        NotificationManagerCompat.from(GlobalContext.getContext()).cancel(UpdateNotifier.NOTIFICATION_ID)
        popup?.onError(exception)
        MethodTrace.exit(4690)
    }
}
