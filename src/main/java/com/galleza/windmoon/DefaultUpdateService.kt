/*
 * Implements UpdateService by passing GET and POST requests to an injected RequestSender and
 * running file downloads through OkDownload. download builds a task and enqueues it with
 * UpdateDownloadListener, which turns start, end and progress events into DownloadCallback calls;
 * connected and retry events are only logged.
 */
package com.galleza.windmoon

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist

private class UpdateDownloadListener(private val callback: UpdateService.DownloadCallback) : DownloadListener1() {
    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
        log("DefaultUpdateService", "[taskStart] $task")
        callback.onStart()
    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, e: Exception?, model: Listener1Assist.Listener1Model) {
        log("DefaultUpdateService", "[taskEnd] $task, $cause")
        // Every end cause other than COMPLETED, such as a cancel or an error, goes to onError, and
        // e may be null.
        if (cause == EndCause.COMPLETED) {
            callback.onComplete(task.file)
        } else {
            callback.onError(e)
        }
    }

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
        log("DefaultUpdateService", "[progress] $currentOffset, $totalLength")
        // Progress is currentOffset divided by totalLength, so 250 of 1000 bytes gives 0.25; a
        // zero or unknown length reports 0 and avoids the division.
        callback.onProgress(if (totalLength > 0) currentOffset.toFloat() / totalLength else 0f, totalLength)
    }

    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
        log("DefaultUpdateService", "[connected] $blockCount, $currentOffset, $totalLength")
    }

    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
        log("DefaultUpdateService", "[retry] $task, $cause")
    }

}

class DefaultUpdateService(
    private val detector: RequestSender
) : UpdateService {

    /**
     * Each download call overwrites this reference without cancelling any earlier task.
     */
    private var task: DownloadTask? = null

    override fun post(url: String, params: Map<String, Any?>, callBack: UpdateService.RequestCallback) {
        detector.send(true, url, params, callBack)
    }

    override fun get(url: String, params: Map<String, Any?>, callBack: UpdateService.RequestCallback) {
        detector.send(false, url, params, callBack)
    }

    override fun download(url: String, path: String, fileName: String, callback: UpdateService.DownloadCallback) {
        // A file already completed at the same path is passed without downloading it again, and
        // the task runs only on Wi-Fi.
        task = DownloadTask.Builder(url, path, fileName)
            .setHeaderMapFields(DownloadRequestConfig.defaultHeaders())
            .setPassIfAlreadyCompleted(true)
            .setWifiRequired(true)
            .setPriority(5)
            .setReadBufferSize(50)
            .build()
        task?.enqueue(UpdateDownloadListener(callback))
    }

    /**
     * post passes true and get passes false, so an implementation picks the HTTP method from
     * isPost.
     */
    interface RequestSender {

        fun send(isPost: Boolean,
                 url: String, params: Map<String, Any?>, callBack: UpdateService.RequestCallback)

    }
}
