package com.galleza.soulmatch.networkretrofit

import com.galleza.windmoon.NetworkClient
import com.galleza.windmoon.UploadResult
import com.galleza.windmoon.appRequestScope
import com.galleza.windmoon.uploadAsync
import com.galleza.windmoon.uploadSync
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The kinds of media the app uploads. Each file goes to the upload host's media path, tagged with
 * the kind's product name and the file's extension as suffix; the result carries the file's URL.
 */
enum class UploadType(private val product: String) {
    IMAGE("image"),
    VOICE("voice"),
    VIDEO("video");

    private fun params(file: File) = mapOf("product" to product, "sufix" to file.extension)

    /** Uploads on the calling (background) thread; null when there is no such file. */
    fun uploadSync(path: String?, onProgress: ((Long, Long, Float, Long) -> Unit)? = null): UploadResult? {
        val file = path?.takeIf { it.isNotBlank() }?.let(::File)?.takeIf { it.isFile } ?: return null
        return NetworkClient.uploadSync(UPLOAD_HOST, MEDIA_PATH, params(file), file, onProgress)
    }

    /** Uploads in the background; [onRequestBack] gets the result, a failed one too, on the main thread. */
    fun uploadAsync(path: String, onRequestBack: (UploadResult) -> Unit) {
        val file = File(path)
        NetworkClient.uploadAsync(UPLOAD_HOST, MEDIA_PATH, params(file), file, onRequestBack, null)
    }

    /** One step of [UploadMultiFile]: uploads [path] on this thread and hands on its result. */
    fun uploadNext(path: String, onResult: (UploadResult) -> Unit, onProgress: ((Long, Long, Float, Long) -> Unit)?) {
        onResult(uploadSync(path, onProgress) ?: UploadResult(null).apply { error = FileNotFoundException(path) })
    }

    /**
     * Uploads the files one after another in the background, stopping at the first failure;
     * [onUploadComplete] gets the results in order on the main thread. Cancel the job to drop them.
     */
    fun uploadMultiFile(
        onUploadComplete: (ArrayList<UploadResult>) -> Unit,
        progressListener: ((Long, Long, Float, Long) -> Any?)?,
        vararg fileIds: String
    ): Job = appRequestScope.launch(Dispatchers.IO) {
        val listener = progressListener?.let { l -> { a: Long, b: Long, c: Float, d: Long -> l(a, b, c, d); Unit } }
        UploadMultiFile(this@UploadType, arrayOf(*fileIds), listener) { results ->
            launch(Dispatchers.Main) { onUploadComplete(results) }
        }.start()
    }

    private companion object {
        const val UPLOAD_HOST = "UPLOAD_HOST"
        const val MEDIA_PATH = "upload/media"
    }
}
