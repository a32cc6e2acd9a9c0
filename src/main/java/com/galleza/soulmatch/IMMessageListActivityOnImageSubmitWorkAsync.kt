package com.galleza.soulmatch

import com.galleza.windmoon.CompressConfig
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.ImageUtils
import com.galleza.windmoon.LogMessage
import com.galleza.windmoon.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 压缩选中的图片，并在主线程发送图片消息
 */
internal fun onImageSubmitWorkAsync(
    scope: CoroutineScope, list: List<String>,
    activity: IMMessageListActivity, originPics: List<String>
) {
    // Compression runs on the caller's thread, and any exception drops the whole batch, so nothing
    // is sent.
    val compressedPaths = try {
        Logger.log(LogMessage.of("compress ${ImageUtils.describe(list)}"))
        // Empty or missing files are skipped, so the result can be shorter than the input list.
        list
            .filter { path -> FileUtils.isFileNonEmpty(path) }
            .map { path -> ImageUtils.compress(CompressConfig.DEFAULT, path) }
    } catch (e: Exception) {
        // if any error occur, just ignore this compress action
        null
    }
    scope.launch(Dispatchers.Main) {
        Logger.log(LogMessage.of("submit ${ImageUtils.describe(originPics)}"))
        if (compressedPaths.isNullOrEmpty()) return@launch
        when {
            // Fewer results than originals shows the dialog, but the images that remain are still
            // sent.
            compressedPaths.size < originPics.size ->
                FileUtils.showImageNotFoundDialog(activity)
        }
        compressedPaths.forEach { path -> activity.messageSender?.sendImage(path) }
    }
}
