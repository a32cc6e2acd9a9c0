/*
 * Compresses a batch of image paths, uploads them, and hands the resulting URLs to the dialog so
 * it can create a timeline post. Compression runs synchronously on the caller's thread inside run,
 * before the coroutine is launched on the main dispatcher. The upload callback builds media beans,
 * logs each image and passes the shared loading dialog to dialog.createPost. Compression and
 * upload failures both go through onUploadError, which shows a toast, dismisses loading and sends
 * a stage 2 tracking event.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.http.ApiPostCreateBean
import com.galleza.soulmatch.http.ApiPostCreateMediasBean
import com.galleza.soulmatch.networkretrofit.UploadType
import com.galleza.soulmatch.track.PostStageResultTrack
import com.galleza.soulmatch.track.UploadImageTrack
import com.galleza.soulmatch.util.MediaType
import com.galleza.soulmatch.voice.widget.UploadProgressDialog
import com.galleza.windmoon.ImageCompressor
import com.galleza.windmoon.JobBinder
import com.galleza.windmoon.MethodRecorder
import com.galleza.windmoon.postToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TimelinePostUploadWork(
    private val scope: CoroutineScope,
    private val paths: List<String>,
    private val dialog: TimelinePostDialog,
    private val loading: UploadProgressDialog,
    private val content: String,
    private val progressListener: Function4<Any?, Any?, Any?, Any?, Any?>
) {

    fun run() {
        MethodRecorder.i(10157)
        // Any failure while compressing discards the whole batch
        val compressedPaths = try {
            paths.map {
                ImageCompressor.compress(it)
            }
        } catch (e: Exception) {
            null
        }
        scope.launch(Dispatchers.Main) {
            MethodRecorder.i(20217)
            // This covers both a failed compression, which gives null, and an empty input list,
            // since mapping no paths gives an empty list.
            if (compressedPaths.isNullOrEmpty()) {
                onUploadError()
            } else {
                // The upload starts only while the dialog still has a view and is not detached;
                // otherwise this coroutine ends with nothing further done.
                if (dialog.view != null && !dialog.isDetached) {
                    // 上传图片
                    UploadType.IMAGE
                            .uploadMultiFile(
                                    { resultList ->
                                        MethodRecorder.i(24932)
                                        // Success is judged by the last result alone. For three
                                        // images with results ok, failed, ok, the last one is ok,
                                        // so all three are kept as media. An empty list or a
                                        // failed last result falls through to onUploadError.
                                        resultList.lastOrNull()?.takeIf { it.isSuccess }?.run {
                                            val medias = resultList.map {
                                                // A null URL becomes an empty string in the media
                                                // bean.
                                                ApiPostCreateMediasBean(it.url.orEmpty())
                                            }
                                            // medias[index] pairs each compressed path with the
                                            // result at the same position, so resultList needs at
                                            // least as many entries as compressedPaths.
                                            for ((index, path) in compressedPaths.withIndex()) {
                                                UploadImageTrack.upload(UploadImageTrack.TYPE_TIMELINE, path, medias[index].url)
                                            }
                                            dialog.createPost(
                                                    loading,
                                                    ApiPostCreateBean(content, medias, type = MediaType.IMAGE.ordinal)
                                            )
                                        } ?: onUploadError()
                                        MethodRecorder.o(24932)
                                    },
                                    progressListener,
                                    *compressedPaths.toTypedArray()
                            ).also {
                                // Binds the upload handle returned by uploadMultiFile to the
                                // dialog's view lifecycle owner.
                                JobBinder.attachLifecycle(it, dialog.viewLifecycleOwner)
                            }
                }
            }
            MethodRecorder.o(20217)
        }
        MethodRecorder.o(10157)
    }

    /**
     * The type sent is always the image ordinal, and the stage value is 2, unlike the 3 that
     * PostCreateResultHandler sends.
     */
    private fun onUploadError() {
        postToast("网络错误")
        loading.dismiss()
        PostStageResultTrack().apply {
            stage = 2
            type = MediaType.IMAGE.ordinal
            code = -1
            error = "图片上传失败"
            send()
        }
    }
}
