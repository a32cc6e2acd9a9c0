package com.galleza.windmoon

/** What one download ended with: the HTTP status code and the name of the file it wrote. */
class DownloadResult(val code: Int, val fileName: String?) {
    fun connectSuccess(): Boolean = code in 200..299

    fun downloadedFileName(): String? = fileName
}
