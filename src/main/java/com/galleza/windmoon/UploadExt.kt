/*
 * Uploads a file through a NetworkClient, either blocking and returning an UploadResult or
 * asynchronously through a callback. Both paths wrap the file body in a ProgressRequestBody so
 * onProgress sees the bytes as they are written. The blocking path passes "product" and "sufix"
 * from the map as separate arguments. The async path sends the map entries as multipart form
 * fields. Each function and lambda pairs MethodTrace.enter and exit with the same id.
 */
package com.galleza.windmoon

import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

fun NetworkClient.uploadSync(
        host: String,
        url: String,
        param: Map<String, String>,
        file: File,
        onProgress: ((byteRead: Long, contentLength: Long, progress: Float, speed: Long) -> Unit)?
): UploadResult {
    MethodTrace.enter(25032)
    // A null media type means the file part carries no Content-Type of its own.
    val rb = file.asRequestBody(null)
    val contentRb = ProgressRequestBody(rb, onProgress)
    // A missing key becomes an empty string, which the blank check below treats the same as
    // absent.
    val product = param["product"] ?: ""
    val sufix = param["sufix"] ?: ""
    // isSuccess returns true for any response, so every response goes to transform, while a thrown
    // exception becomes an UploadResult holding null data and the error.
    val result: UploadResult = requestSync(
            clazz = UploadApi::class.java,
            block = {
                MethodTrace.enter(24951)
                // Without both product and suffix the service's default values are used
                val result = if (product.isBlank() || sufix.isBlank()) {
                    upload(url, contentRb)
                } else {
                    upload(url, contentRb, product, sufix)
                }
                MethodTrace.exit(24951)
                return@requestSync result
            },
            transform = { result ->
                MethodTrace.enter(24947)
                val bean = UploadResult(result)
                MethodTrace.exit(24947)
                bean
            },
            setError = { exception ->
                MethodTrace.enter(25026)
                val error = UploadResult(null)
                error.error = exception
                MethodTrace.exit(25026)
                error
            },
            token = host,
            isSuccess = {
                MethodTrace.enter(24963)
                MethodTrace.exit(24963)
                true
            },
            showError = false
    )
    MethodTrace.exit(25032)
    return result
}

fun NetworkClient.uploadAsync(
        host: String,
        url: String,
        param: Map<String, String>,
        file: File,
        onRequestBack: (bean: UploadResult) -> Unit,
        onProgress: ((byteRead: Long, contentLength: Long, progress: Float, speed: Long) -> Unit)?
) {
    MethodTrace.enter(25035)
    val rb = file.asRequestBody(null)
    val requestBody = rb.let {
        val contentRb = ProgressRequestBody(it, onProgress)
        // With {"a" to "1"}, the body is multipart with field a=1 followed by the file part; with
        // an empty map the raw progress body is sent unchanged.
        if (param.isEmpty().not()) {
            (MultipartBody.Builder().apply {
                param.forEach {
                    addFormDataPart(it.key, it.value)
                }
            }).addPart(contentRb).build()
        } else {
            contentRb
        }
    }

    request(
            clazz = UploadApi::class.java,
            block = {
                MethodTrace.enter(24993)
                val result = upload(url, requestBody)
                MethodTrace.exit(24993)
                return@request result
            },
            onSuccess = {
                MethodTrace.enter(24980)
                it?.let {
                    // A null response body produces no callback at all, so callers get nothing
                    // back in that case.
                    onRequestBack(UploadResult(it))
                }
                MethodTrace.exit(24980)
            },
            setError = { exception ->
                MethodTrace.enter(25033)
                UploadResult(null).also { bean ->
                    bean.error = exception
                    // Failures reach the same callback as successes, so callers tell them apart by
                    // the error field.
                    onRequestBack(bean)
                }
                MethodTrace.exit(25033)
            },
            token = host,
            showError = false
    )
    MethodTrace.exit(25035)
}
