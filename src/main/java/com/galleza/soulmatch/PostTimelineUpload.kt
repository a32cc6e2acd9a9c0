/*
 * Publishes a video post from the dialog's first media item: it compresses the video, uploads the
 * cover and then the video file, and creates the post with both URLs. Compression and uploads run
 * on the calling thread, while dialog updates are launched on Dispatchers.Main. One listener spans
 * both uploads, so the bar reflects the combined bytes. A failed upload dismisses the dialog,
 * shows a toast, sends a stage-2 track event and returns early.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.http.ApiPostCreateBean
import com.galleza.soulmatch.http.ApiPostCreateVideoBean
import com.galleza.soulmatch.networkretrofit.UploadType
import com.galleza.soulmatch.track.PostStageResultTrack
import com.galleza.soulmatch.util.MediaType
import com.galleza.soulmatch.util.VideoMediaBean
import com.galleza.soulmatch.voice.widget.UploadProgressDialog
import com.galleza.windmoon.CoverStorage
import com.galleza.windmoon.saveCoverFile
import com.galleza.windmoon.videoCutDir
import com.galleza.windmoon.postToast
import com.quavatro.meelivevideo.VideoEffect

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun TimelinePostDialog.uploadVideoPost(
    scope: CoroutineScope,
    loading: UploadProgressDialog,
    content: String
) {
    // The first item must exist and be a VideoMediaBean, or the index or the cast throws.
    val media = adapter.mediaList[0]
    val source = media as VideoMediaBean
    val coverBitmap = saveCoverFile(CoverStorage, source.cover())
    var coverUrl = ""
    var videoUrl = ""
    scope.launch(Dispatchers.Main) {
        loading.setState("压缩中")
    }
    //压缩
    val compressPath = "$videoCutDir/${source.dateAdd}_${source.duration}.mp4"
    val isCompressSuccess = VideoEffect.convertVideoMp4(source.path, compressPath, 576, 1024, 2400, 30, 5) == 0
    scope.launch(Dispatchers.Main) {
        loading.setState("上传中")
    }
    // File.length() returns 0 for a missing file, so this check alone cannot prove that
    // compression worked.
    val compressSuc = File(compressPath).length() < File(source.path).length()
    // The compressed file is used only when compression returned 0 and the output is smaller than
    // the source. For example, a 50 MB source that compresses to 60 MB is uploaded as the
    // original.
    val uploadPath = if (isCompressSuccess && compressSuc) {
        compressPath
    } else {
        source.path
    }
    var curProgress = 0L
    val coverLen = File(coverBitmap).length()
    val videoLen = File(uploadPath).length()
    val contentLength = coverLen + videoLen
    var tempTotalL = 0L
    val mediaType = MediaType.VIDEO
    val trackBean = PostStageResultTrack().apply {
        stage = 1
        type = mediaType.ordinal
        code = (
            if (isCompressSuccess && compressSuc) {
                0
            } else {
                -1
            }
        )
        error = (
            if (!compressSuc) {
                "压缩后视频比原视频大"
            } else {
                if (!isCompressSuccess) {
                    "压缩失败"
                } else {
                    ""
                }
            }
        )
    }
    // Shared by the cover and the video upload, so the progress covers both files
    val totalListener: (Long, Long, Float, Long) -> Unit = { totalL, _, _, _ ->
        tempTotalL += totalL - curProgress
        val progress = tempTotalL * 100 / contentLength
        curProgress = totalL //记录每次增量
        loading.setProgress(progress.toInt().coerceAtMost(100))
    }
    // The listener reads its first argument as the bytes sent so far for the current file. It adds
    // the change since the last call to a running total over both files. Example: a 100 KB cover
    // and a 900 KB video give 10% after the cover, then 55% when the video reports 450 KB.
    coverUrl = UploadType.IMAGE.uploadSync(coverBitmap, totalListener)?.url ?: ""

    // A null upload result maps to a blank URL, which is treated as failure.
    if (coverUrl.isBlank()) {
        scope.launch(Dispatchers.Main) {
            loading.dismiss()
        }
        "发布失败，请重试".postToast()
        //埋点
        PostStageResultTrack().apply {
            stage = 2
            type = mediaType.ordinal
            code = -1
            error = "封面上传失败"
            send()
        }

        return
    }

    // Resets the per-file baseline so the video's first count isn't measured against the cover's
    // final count.
    curProgress = 0L
    videoUrl = UploadType.VIDEO.uploadSync(uploadPath, totalListener)?.url ?: ""

    if (videoUrl.isBlank()) {
        scope.launch(Dispatchers.Main) {
            loading.dismiss()
        }
        "发布失败，请重试".postToast()
        //埋点
        PostStageResultTrack().apply {
            stage = 2
            type = mediaType.ordinal
            code = -1
            error = "视频上传失败"
            send()
        }

        return
    }

    //删除压缩文件
    if (isCompressSuccess) {
        File(compressPath).delete()
    }

    // createPost receives the loading dialog, so it takes over that dialog from this point.
    scope.launch(Dispatchers.Main) {
        val video = ApiPostCreateVideoBean(coverUrl, videoUrl)
        val mediaValue = MediaType.VIDEO.ordinal
        createPost(loading, ApiPostCreateBean(content, video = video, type = mediaValue))
    }
}
