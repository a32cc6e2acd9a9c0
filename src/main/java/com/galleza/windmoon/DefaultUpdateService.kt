package com.galleza.windmoon

import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause

private class DownloadListener(private val callback: UpdateService.DownloadCallback) : DownloadListenerAdapter() {
    override fun onTaskStart(task: DownloadJob, model: DownloadProgressAssist.DownloadInfo) {
        log("DefaultUpdateService", "[taskStart] $task")
        callback.onStart()
    }

    override fun onTaskEnd(task: DownloadJob, cause: EndCause, e: Exception?, model: DownloadProgressAssist.DownloadInfo) {
        log("DefaultUpdateService", "[taskEnd] $task, $cause")
        if (cause == EndCause.COMPLETED) {
            callback.onComplete(task.file)
        } else if (cause == EndCause.ERROR) {
            callback.onError(e)
        }
    }

    override fun onProgress(task: DownloadJob, currentOffset: Long, totalLength: Long) {
        log("DefaultUpdateService", "[progress] $currentOffset, $totalLength")
        callback.onProgress(currentOffset.toFloat() / totalLength, totalLength)
    }

    override fun onConnected(task: DownloadJob, blockCount: Int, currentOffset: Long, totalLength: Long) {
        log("DefaultUpdateService", "[connected] $blockCount, $currentOffset, $totalLength")
    }

    override fun onRetry(task: DownloadJob, cause: ResumeFailedCause) {
        log("DefaultUpdateService", "[retry] $task, $cause")
    }

}

class DefaultUpdateService(
    private val detector: RequestSender
) : UpdateService {

    private var task: DownloadJob? = null

    override fun post(url: String, params: Map<String, Any?>, callBack: UpdateService.RequestCallback) {
        detector.send(true, url, params, callBack)
    }

    override fun get(url: String, params: Map<String, Any?>, callBack: UpdateService.RequestCallback) {
        detector.send(false, url, params, callBack)
    }

    override fun download(url: String, path: String, fileName: String, callback: UpdateService.DownloadCallback) {
        task = DownloadJob.DownloadTaskBuilder(url, path, fileName)
            .headers(DownloadRequestConfig.defaultHeaders())
            .passIfAlreadyCompleted(true)
            .wifiRequired(true)
            .priority(5)
            .bufferSize(50)
            .build()
        task?.addListener(DownloadListener(callback))
    }

    interface RequestSender {

        fun send(isPost: Boolean,
                 url: String, params: Map<String, Any?>, callBack: UpdateService.RequestCallback)

    }
}
