/*
 * Uploads stored SLA records once a minute while scheduling is on. schedule() posts a delayed
 * message to a main-looper Handler, and each tick re-posts itself and hands reportPending to the
 * IO dispatcher. reportPending holds the one-permit semaphore, sends the JSON of the records'
 * second components, and blocks until ApiRequester's callbacks resume a continuation. Only a
 * Success result deletes the records, using their first components as keys; Fail or Error keeps
 * them for a later tick.
 */
package com.galleza.windmoon

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

object SlaReporter {

    /**
     * compareAndSet lets repeated schedule() calls post only one message, and lets cancel() remove
     * messages only when scheduled.
     */
    private val scheduled = AtomicBoolean(false)
    /**
     * One permit makes overlapping ticks wait, so reports run one after another instead of sending
     * the same records twice.
     */
    private val semaphore = Semaphore(1)

    fun schedule() {
        if (scheduled.compareAndSet(false, true)) {
            handler.sendEmptyMessageDelayed(1, 60000)
        }
    }

    fun cancel() {
        if (scheduled.compareAndSet(true, false)) {
            handler.removeMessages(1)
        }
    }

    private val handler by lazy {
        // Reports the pending SLA records once a minute while scheduled
        object : android.os.Handler(android.os.Looper.getMainLooper()) {
            override fun handleMessage(msg: android.os.Message) {
                super.handleMessage(msg)
                // cancel() may run after a message is already dispatched, so the flag is checked
                // again on arrival.
                if (scheduled.get()) {
                    // reportPending blocks on the semaphore and the network, so it runs off the
                    // main thread.
                    Dispatchers.IO.asExecutor().execute { reportPending() }
                    if (scheduled.get()) {
                        sendEmptyMessageDelayed(1, 60000)
                    }
                }
            }

            private fun reportPending() {
                // acquire() sits before the try, so release() runs only after a permit was
                // actually taken.
                semaphore.acquire()
                try {
                val filter = SlaRecordStore
                val records = filter.getRecords()

                if (records.isNotEmpty()) {
                    val recordsStr = filter.toJson(records.map { it.second })
                    ApmLogger.debugTagged("APM_SLA", "Start report sla: $recordsStr")
                    // Any result other than Success leaves the records in the store for the next
                    // tick.
                    when (runBlockingReport(recordsStr)) {
                        is SlaResult.Success -> {
                            val filterRecords = SlaRecordStore
                            // Only the keys read before the upload are passed, so records stored
                            // during the request are not in the list.
                            filterRecords.removeAll(records.map { it.first })
                        }
                        else -> {}
                    }
                } else {
                    ApmLogger.debugTagged("APM_SLA", "Skip Report")
                }
                } finally {
                    semaphore.release()
                }
            }
        }
    }

    sealed class SlaResult {
        data class Error(val error: Throwable, val msg: String) : SlaResult()
        data class Fail(val msg: String, val code: Int, val failMsg: String) : SlaResult()
        data class Success(val msg: String) : SlaResult()
    }

    @Throws(InterruptedException::class)
    private fun runBlockingReport(content: String): SlaResult = runBlocking {
        reportOnIo(content)
    }

    /**
     * No cancellation handler is installed, so the coroutine completes only through one of
     * ApiRequester's callbacks.
     */
    private suspend fun reportOnIo(content: String): SlaResult = suspendCancellableCoroutine { cont ->
        val executor: Executor = Dispatchers.IO.asExecutor()
        executor.execute(ReportRunnable(content, cont))
    }

    private class ReportRunnable(
        private val content: String,
        private val cont: CancellableContinuation<SlaResult>
    ) : Runnable {
        override fun run() {
            ApiRequester.request(
                SlaApi::class.java, {
                    val requestBody = content.toRequestBody("application/json".toMediaType())
                    it.reportSla(body = requestBody)
                }, { result ->
                    if (cont.isActive) {
                        // A dm_error of 0 means Success, while for example a dm_error of 5 yields
                        // Fail with code 5 and the server's error_msg.
                        if (result.dm_error == 0) {
                            ApmLogger.debugTagged("APM_SLA", "Report sla http success: ${result}, $content")
                            cont.resume(SlaResult.Success(content))
                        } else {
                            ApmLogger.debugTagged("APM_SLA", "Report sla http fail: "
                                    + "${result.dm_error}, ${result.error_msg}, $content")
                            cont.resume(SlaResult.Fail(content, result.dm_error, result.error_msg))
                        }
                    }
                }, {
                    ApmLogger.debugTagged("APM_SLA", "Report sla http fail: "
                            + "${it.dm_error}, ${it.error_msg}, $content")
                    if (cont.isActive) {
                        cont.resume(SlaResult.Fail(content, it.dm_error, it.error_msg))
                    }
                }, onError = {
                    ApmLogger.errorTagged("APM_SLA", "Report sla http error: ${it}, $content")
                    if (cont.isActive) {
                        cont.resume(SlaResult.Error(it, content))
                    }
                })
        }
    }
}
