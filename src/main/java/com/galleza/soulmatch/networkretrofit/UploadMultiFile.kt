/*
 * Uploads the paths one after another through UploadType.uploadNext, starting each upload from the
 * previous file's result callback, and merges per-file progress into one running total for
 * listener.
 */
package com.galleza.soulmatch.networkretrofit

import com.galleza.windmoon.UploadResult
import java.io.File

class UploadMultiFile(
    private val type: UploadType,
    private val paths: Array<String>,
    private val listener: ((totalRemain: Long, total: Long, percentage: Float, localId: Long) -> Unit)?,
    private val onRequestBack: (ArrayList<UploadResult>) -> Unit
) {

    fun start() {
        val results = ArrayList<UploadResult>()

        // Starts at -1 so that each ++i gives the next index, beginning with 0.
        var i = -1
        var totalSize = 0L
        paths.forEach {
            totalSize += File(it).length()
        }

        var totalSum = 0L
        var lastSum = 0L
        // Treats each report's first value as a cumulative count for the current file and adds
        // only the change. Example: reports of 100 and then 300 give totalSum 100 and 300; after
        // lastSum resets to 0, the next file's 50 gives 350.
        val totalListener: (totalRemain: Long, total: Long, percentage: Float, localId: Long) -> Unit =
            { remain, _, _, localId ->
                totalSum += remain - lastSum
                val percentage = (totalSum.toFloat() / totalSize)
                lastSum = remain
                listener?.invoke(
                    totalSum, totalSize,
                    percentage * 100,
                    localId
                )
            }

        // Uploads the files one after another; stops at the first failure.
        fun onResult(result: UploadResult) {
            results.add(result)

            // Results go back after the last path or at the first failed result, and no further
            // upload starts after that.
            if (results.size == paths.size || !result.isSuccess) {
                onRequestBack(results)
            } else {
                type.uploadNext(paths[++i], ::onResult, totalListener)
                lastSum = 0
            }
        }

        // paths must hold at least one entry, because paths[0] is read unconditionally.
        type.uploadNext(paths[++i], ::onResult, totalListener)
    }
}
