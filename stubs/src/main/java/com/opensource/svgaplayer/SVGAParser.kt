// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAParser (with the renamed members its
// callers use: companion kM, kM() = shareParser, XI() = threadPoolExecutor, K0$XI = decodeFromAssets,
// kM(URL) = decodeFromURL, K0(InputStream) = decodeFromInputStream). SVGA is an animation renderer
// that is not available here: every decode closes its stream when asked and reports onError on the
// main thread, as a build without the SVGA decoder would.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.InputStream
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

@Suppress("UNUSED_PARAMETER")
class SVGAParser(context: Context?) {

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    /** ParseCompletion under its renamed form: K0(item) = onComplete, K0() = onError. */
    interface handleMessage {
        fun K0(videoItem: SVGAVideoEntity)
        fun K0()
    }

    /** Nothing to set up: no asset is ever read. */
    fun init(context: Context) = Unit

    fun decodeFromAssets(name: String, callback: ParseCompletion) = fail { callback.onError() }

    fun `K0$XI`(name: String, callback: ParseCompletion) = decodeFromAssets(name, callback)

    fun `K0$XI`(name: String, callback: handleMessage) = fail { callback.K0() }

    fun decodeFromURL(url: URL, callback: ParseCompletion) = fail { callback.onError() }

    fun kM(url: URL, callback: handleMessage) = fail { callback.K0() }

    fun decodeFromInputStream(
        inputStream: InputStream, cacheKey: String, callback: ParseCompletion, closeInputStream: Boolean
    ) {
        if (closeInputStream) inputStream.close()
        fail { callback.onError() }
    }

    fun K0(inputStream: InputStream, cacheKey: String, callback: handleMessage, closeInputStream: Boolean) {
        if (closeInputStream) inputStream.close()
        fail { callback.K0() }
    }

    private fun fail(onError: () -> Unit) {
        Handler(Looper.getMainLooper()).post(onError)
    }

    companion object kM {
        private var threadPoolExecutor = Executors.newCachedThreadPool() as ThreadPoolExecutor
        private val shared = SVGAParser(null)

        fun setThreadPoolExecutor(executor: ThreadPoolExecutor) {
            threadPoolExecutor = executor
        }

        fun XI(): ThreadPoolExecutor = threadPoolExecutor

        fun shareParser(): SVGAParser = shared

        fun kM(): SVGAParser = shared
    }
}
