/*
 * Wraps a RequestBody so that its bytes pass through a counting sink while being written, and
 * reports upload progress two ways: a lambda on the main thread given sum, total, fraction and
 * speed, and a Listener called on the writing thread. Reports are throttled by REFRESH_TIME,
 * except for the write that reaches the full length. Content type and length come straight from
 * the wrapped body.
 */
package com.galleza.windmoon

import android.os.Handler
import android.os.Looper

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class ProgressRequestBody(private val requestBody: RequestBody,
                          private val progressLis: ((sum: Long, total: Long, progress: Float, networkSSpeed: Long) -> Unit)?)
    : RequestBody() {
    /** OkGo's one-argument form, as the first commit's BaseRequest wraps a body: progress goes to the listener it sets. */
    constructor(requestBody: RequestBody) : this(requestBody, null)

    /** A body's write progress (OkGo's ProgressRequestBody.Listener), reported on the writing thread. */
    interface Listener {
        fun onProgress(bytesWritten: Long, totalBytes: Long, speed: Long)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private var bufferedSink: BufferedSink? = null
    override fun contentType(): MediaType? = requestBody.contentType()
    override fun contentLength(): Long = requestBody.contentLength()
    override fun writeTo(sink: BufferedSink) {
        // Each writeTo call builds a fresh ProgressForwardingSink, so its counters start at zero
        // on every write.
        val sink = wrapSink(sink).buffer()
        requestBody.writeTo(sink)
        // Flushing pushes bytes still held in the local buffer through the counting sink, so the
        // last counted write can happen here.
        sink.flush()
        bufferedSink = sink
    }
    private fun wrapSink(sink:Sink):Sink = ProgressForwardingSink(sink, sink)
    inner class ProgressForwardingSink(private val sink: Sink, sink1:Sink) : ForwardingSink(sink1) {
        var total: Long = 0
            private set
        private var bytesWritten: Long = 0
        private var lastRefreshTime: Long = 0
        private var lastWriteBytes: Long = 0

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            if (0L == total) {
                total = contentLength()
            }
            bytesWritten += byteCount
            val currentTime = System.currentTimeMillis()
            val useTime = currentTime - lastRefreshTime
            if (useTime < REFRESH_TIME && bytesWritten != total) {
                return
            }
            // Elapsed time rounds down to whole seconds with a minimum of 1: 1500 ms since the
            // last report and 300000 new bytes give a speed of 300000 bytes per second. On the
            // first write lastRefreshTime is 0, so the whole epoch time passes the throttle.
            var time: Long = useTime / 1000
            if (time == 0L) {
                time += 1
            }
            val finalSum = bytesWritten
            val networkSSpeed = (bytesWritten - lastWriteBytes) / time
            // A new Handler posts the lambda call to the main looper, with finalSum captured so
            // later writes don't change it; the Listener below runs at once on this thread.
            Handler(Looper.getMainLooper()).post(ProgressUpdateRunnable(finalSum, networkSSpeed))
            listener?.onProgress(finalSum, total, networkSSpeed)
            lastRefreshTime = System.currentTimeMillis()
            lastWriteBytes = bytesWritten
        }

        private inner class ProgressUpdateRunnable(private val finalSum: Long, private val networkSpeed: Long)
            : Runnable {
            override fun run() {
                // total is read when the runnable runs; 50 of 200 bytes gives a fraction of 0.25.
                progressLis?.invoke(finalSum, total, finalSum * 1.0f / total, networkSpeed)
            }
        }
    }

    companion object {
        /**
         * 每200毫秒刷新一次数据
         */
        private const val REFRESH_TIME: Long = 200
    }
}
