package com.galleza.windmoon

import java.io.File

/** How the app-update check sends its requests and downloads the new package. */
interface UpdateService {
    fun post(url: String, params: Map<String, Any?>, callBack: RequestCallback)

    fun get(url: String, params: Map<String, Any?>, callBack: RequestCallback)

    fun download(url: String, path: String, fileName: String, callback: DownloadCallback)

    /** The server's answer to a version check, as the update SDK reads it. */
    interface RequestCallback : UpdateHttpService.RequestCallback

    interface DownloadCallback {
        fun onStart()

        fun onProgress(progress: Float, total: Long)

        fun onComplete(file: File?)

        fun onError(e: Throwable?)
    }
}

/** The request settings of the update download. */
object DownloadRequestConfig {
    /** The phone's user agent, as the app's other requests send it. */
    @JvmStatic
    fun defaultHeaders(): Map<String, List<String>> = mapOf("User-Agent" to listOf(PhoneInfoConfig.userAgent))
}
