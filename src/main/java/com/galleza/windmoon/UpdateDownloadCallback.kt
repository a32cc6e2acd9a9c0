package com.galleza.windmoon

import com.galleza.common.appupdate.entity.UpdateEntity
import com.tencent.bugly.crashreport.CrashReport
import java.io.File

class UpdateDownloadCallback(
    private val entity: UpdateEntity,
    private val popup: DownloadCallback?
) : DownloadListener() {
    private var handled: Boolean = false

    override fun onMessage(action: String?) {
        MethodTrace.enter(4683)
        if (action != null) {
            UpdateNotifier.onDownloadStart(entity.downLoadEntity)
        }
        MethodTrace.exit(4683)
    }

    override fun onViewRemoved(downloadInfo: DownloadInfo?) {
        MethodTrace.enter(4685)
        if (downloadInfo != null) {
            UpdateNotifier.updateProgress(popup, downloadInfo)
        }
        MethodTrace.exit(4685)
    }

    override fun onViewShown(downloadInfo: DownloadInfo?) {
        MethodTrace.enter(4686)
        if (downloadInfo != null) {
            if (handled) {
                MethodTrace.exit(4686)
                return
            }
            handled = true
            if (popup == null || popup.onFileReceived(File(downloadInfo.targetPath))) {
                UpdateNotifier.onDownloadComplete(entity, File(downloadInfo.targetPath))
            }
        }
        MethodTrace.exit(4686)
    }

    override fun onDownloadFailed(downloadInfo: DownloadInfo?, errorMsg: String, e: Exception) {
        MethodTrace.enter(4690)
        val downloadInfoDescription = UpdateNotifier.describeDownload(downloadInfo)
        val exception = Exception("App update error, downloadInfo = $downloadInfoDescription", e)
        CrashReport.postCatchedException(exception)
        MethodTrace.exit(4690)
    }
}
