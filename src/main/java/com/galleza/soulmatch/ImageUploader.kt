package com.galleza.soulmatch

import com.galleza.soulmatch.networkretrofit.UploadType
import java.io.IOException

/** Uploads picked images one after another on the calling (background) thread. */
object ImageUploader {
    /**
     * Returns the uploaded URLs in the order of [paths]; [onProgress] gets the percentage (0-100)
     * over all files. Throws IOException at the first file that fails, so nothing is sent with
     * only part of the images.
     */
    fun upload(paths: List<String>, onProgress: (Int) -> Unit): List<String> =
        paths.mapIndexed { index, path ->
            val result = UploadType.IMAGE.uploadSync(path) { read, length, _, _ ->
                val part = if (length > 0) read.toFloat() / length else 0f
                onProgress(((index + part) * 100 / paths.size).toInt())
            }
            result?.url?.takeIf { result.isSuccess } ?: throw IOException(result?.errorMessage ?: "no file $path")
        }
}
