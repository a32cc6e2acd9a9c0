/*
 * Compresses the selected images on the calling thread, then switches to the main thread and sends
 * each compressed path as an image message through the activity's message service.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.ImageCompressor
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.LogMessage
import com.galleza.windmoon.Logger
import com.galleza.windmoon.compressImage
import com.galleza.windmoon.toLogString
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
    // Missing or empty files are dropped before compression. Any exception discards the whole
    // batch, so nothing is sent.
    val compressedPaths = try {
        Logger.debug(LogMessage.of("compress ${toLogString(list)}"))
        list
            .filter { path -> FileUtils.isFileNonEmpty(path) }
            .map { path -> compressImage(ImageCompressor.DEFAULT, path) }
    } catch (e: Exception) {
        // if any error occur, just ignore this compress action
        null
    }
    scope.launch(Dispatchers.Main) {
        Logger.debug(LogMessage.of("submit ${toLogString(originPics)}"))
        if (compressedPaths.isNullOrEmpty()) return@launch
        when {
            // Fewer results than originals means some files were skipped. For example, if 2 of 3
            // picked pictures compress, the dialog shows and those 2 are still sent.
            compressedPaths.size < originPics.size ->
                FileUtils.showImageNotFoundDialog(activity)
        }
        compressedPaths.forEach { path -> activity.messageService?.sendImage(path) }
    }
}
